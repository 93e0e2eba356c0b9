/*
 * Connects the whole-course diary detail screen to the network and hands results back to the view.
 * The constructor makes the interactor and registers this presenter as its listener, so detail
 * loads and results reported through that listener arrive in onApiSuccess or onApiFailed. Deleting
 * a comment and adding a share count skip the interactor: they put Volley requests straight onto
 * the shared request queue, each with its own callbacks. Comment loading uses a separate listener
 * for each call. After clean() the interactor-based calls return early, and every callback drops
 * its result because it checks mView first.
 */
package com.selsavex.android.domain.diary;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.Ext;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.diary.WholeCourseDiaryDetailInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.AddShareCountResponse;
import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.selsavex.android.domain.IUiView;

/**
 *
 * 全流程日记详情数据控制类
 */
public class WholeCourseDiaryDetailPersenter implements OnApiListener {

    /**
     * Registering this presenter as the listener before any request is sent makes sure interactor
     * results are routed to onApiSuccess and onApiFailed below.
     */
    public WholeCourseDiaryDetailPersenter(IWholeCourseDiaryDetailView view) {
        mView = view;
        mInteractor = new WholeCourseDiaryDetailInteractor();
        mInteractor.setListener(this);
    }
    /**
     * Passes the JSON string to the interactor unchanged, and the detail arrives later in
     * onApiSuccess. Only the interactor is checked, so a request can go out with no view attached;
     * its result is then dropped in onApiSuccess.
     */
    public void getWholeHouseDiaryList(String json) {
        if (mInteractor == null) return;
        mInteractor.getData(json);
    }

    WholeCourseDiaryDetailInteractor mInteractor;
    private IWholeCourseDiaryDetailView mView;

    /**
     * Contract the screen implements: getUserId_2 and getTargetObject supply request parameters,
     * and the remaining methods receive results.
     */
    public interface IWholeCourseDiaryDetailView extends IUiView {

        void setWholeCourseDiaryDetail(WholeCourseDiaryDetailBean result);

        void onApiFailed();

        String getUserId_2();
        void setResponse(Object response);

        String getTargetObject();

        void onDeleteCommentSuccess(BaseResult commentResponse);

        void onDeleteCommentFail();

        void onShareSuccess(AddShareCountResponse response);
    }


    /**
     * 关注
     */
    public void attention(String id, boolean followed) {
        if (mView == null || mInteractor == null) {
            return;
        }
        // The last argument is the inverse of followed, so true is sent as false.
        mInteractor.attention(mView.getUserId_2(), id, !followed);
    }

    /**
     * 取消点赞
     */
    public void unCollectDiary(String id) {
        if (mView == null || mInteractor == null) {
            return;
        }
        mInteractor.unCollectDiary(mView.getUserId_2(), id);
    }

    /**
     * 点赞
     */

    public void collectDiary(String id) {
        if (mView == null || mInteractor == null) {
            return;
        }
        mInteractor.collectDiary(mView.getUserId_2(), id);
    }

    /**
     * 喜欢
     */
    public void voteAdd(String entity_type, String entity_id) {
        if (mView == null || mInteractor == null) {
            return;
        }
        // entity_type and entity_id are inserted without quotes, so they must already be valid
        // JSON values. For example, "1" and "42" give {"entity_type":1,"entity_id":42,...}, while
        // user_id and the device id are quoted.
        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}",
                entity_type, entity_id, mView.getUserId_2(), Ext.getInstance().getDeviceId());
        mInteractor.voteAdd(params);
    }


    /**
     * 取消喜欢
     */
    public void voteCancel(String entity_type, String entity_id) {
        if (mView == null || mInteractor == null) {
            return;
        }
        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}",
                entity_type, entity_id, mView.getUserId_2(), Ext.getInstance().getDeviceId());
        mInteractor.voteCancel(params);
    }

    /**
     * Call when the screen goes away: in-flight responses are then ignored, and interactor-based
     * calls return early.
     */
    public void clean() {
        mView = null;
        mInteractor = null;
    }

    /**
     * Sends a GET with the comment id and then the user id as path segments. The view is not
     * needed to send the request, only to receive the outcome.
     */
    public void deleteComment(String comment_id, String userId) {
        String url = String.format("%s/comment/delete/%s/%s", "http://catalog-api.example/anli/v1.2.4", comment_id,
                userId);
        JsonRequest<BaseResult> request = new JsonRequest<BaseResult>(Request.Method.GET, url, BaseResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mView != null) {
                    mView.onDeleteCommentFail();
                }
            }
        }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                if (mView != null) {
                    mView.onDeleteCommentSuccess(response);
                }
            }
        });
        // The queue runs the request asynchronously, so the listeners fire later and must tolerate
        // a view that has since been cleaned.
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Sends the diary id as the id query parameter. A null parsed response reports neither success
     * nor failure; only a Volley error reaches onApiFailed.
     */
    public void addShareCount(String diaryId) {
        String url = String.format("%s/hybrid/live-diary/share-count/add?id=%s", "http://catalog-wap.example/v1.2.4", diaryId);
        JsonRequest<AddShareCountResponse> request = new JsonRequest<AddShareCountResponse>(Request.Method.GET,
                url, AddShareCountResponse.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mView == null) return;
                mView.onApiFailed();
            }
        }, new Response.Listener<AddShareCountResponse>() {
            @Override
            public void onResponse(AddShareCountResponse response) {
                if (response!=null && mView != null) {
                    mView.onShareSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
    /**
     * Shows progress first and hides it in both callbacks. A failure only hides progress and tells
     * the view nothing else. bean must be non-null, and its id is turned into a string by
     * concatenation.
     */
    public void getComment(WholeCourseDiaryDetailBean bean, boolean isSpecialQuery) {
        if (mView == null || mInteractor == null)
            return;
        mView.showProgress();
        mInteractor.getComment(0, 3, bean.getId() + "", mView.getTargetObject()
                , mView.getUserId_2(), isSpecialQuery, new com.selsavex.android.data.OnApiListener<CommentResponse>() {
                    @Override
                    public void onApiSuccess(String tag, CommentResponse result) {
                        if (null == mView) {
                            return;
                        }
                        mView.hideProgress();

                        mView.setResponse(result);
                    }

                    @Override
                    public void onApiFailure(String tag, int errorCode, Exception e) {
                        if (null == mView) {
                            return;
                        }
                        mView.hideProgress();

                    }
                });
    }

    @Override

    public void onApiSuccess(Object response) {
        if (mView != null) {
            mView.hideProgress();

            if (response instanceof WholeCourseDiaryDetailBean) {
                mView.setWholeCourseDiaryDetail((WholeCourseDiaryDetailBean) response);
            }else{
                mView.setResponse(response);
            }
        }
    }


    @Override
    public void onApiFailed() {
        if (mView != null) {
            mView.hideProgress();
            mView.onApiFailed();
        }
    }


}
