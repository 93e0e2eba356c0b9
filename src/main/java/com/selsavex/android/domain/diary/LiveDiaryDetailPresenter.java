/*
 * Serves a live diary detail screen: loading the diary, collecting, deleting, voting, following,
 * sharing, and reading or deleting comments. Most actions go through LiveDiaryDetailInteractor,
 * which reports back through this class's single Object-typed onApiSuccess and onApiFailed
 * callbacks. getComment uses its own typed listener instead, and deleteComment sends a request
 * straight to the shared Volley queue. After clean(), every action returns early except
 * deleteComment, whose callbacks still check the view.
 */
package com.selsavex.android.domain.diary;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.Ext;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.home.diary.LiveDiaryDetailInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiaryDetailResultBean;

public class LiveDiaryDetailPresenter implements ILiveDiaryDetailPresenter, com.selsavex.android.data.api.listener.OnApiListener {
    ILiveDiaryDetailPresenter.ILiveDiaryDetailView mView;
    LiveDiaryDetailInteractor mInteractor;

    public LiveDiaryDetailPresenter() {
        mInteractor = new LiveDiaryDetailInteractor();
        mInteractor.setApiListener(this);
    }

    @Override
    public void getDiaryDetail() {
        if (mView == null || mInteractor == null) return;

        mInteractor.getDiaryDetail(mView.getParam());
    }

    public void collectDiary(String id) {
        if (mView == null || mInteractor == null) return;

        mInteractor.collectDiary(mView.getUserId_2(), id);
    }

    public void deleteDiary(String id) {
        if (mView == null || mInteractor == null) return;

        mInteractor.deleteDiary(mView.getUserId_2(), id);
    }

    public void unCollectDiary(String id) {
        if (mView == null || mInteractor == null) return;

        mInteractor.unCollectDiary(mView.getUserId_2(), id);
    }

    public void voteAdd(String type, String id) {
        if (mView == null || mInteractor == null) return;

        // Type and id are inserted unquoted, so they must already be valid JSON values such as
        // numbers; the user id and device id are quoted. For type "1", id "42", user "7" and
        // device "d9", the body is
        // {"entity_type":1,"entity_id":42,"user_id":"7","device_token":"d9"}. voteCancel builds
        // the same body.
        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}", type, id, mView.getUserId_2(), Ext.getInstance().getDeviceId());
        mInteractor.voteAdd(params);
    }

    public void voteCancel(String type, String id) {
        if (mView == null || mInteractor == null) return;

        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}", type, id, mView.getUserId_2(), Ext.getInstance().getDeviceId());
        mInteractor.voteCancel(params);
    }

    public void attention(String id, boolean unfollow) {
        if (mView == null || mInteractor == null) return;

        mInteractor.attention(mView.getUserId_2(), id, !unfollow);
    }

    /**
     * Needs no view, so a share count can still be sent while no view is attached, until clean()
     * clears the interactor.
     */
    public void addShareCount(String id) {
        if (mInteractor == null) return;
        mInteractor.addShareCount(id);
    }

    public void getComment(DiaryDetailBean item, boolean isSpecialQuery) {
        if (mView != null && mInteractor != null) {
            mView.showProgress();
            // Progress is shown before the call and hidden in both callbacks. The callbacks
            // re-check the view because clean() may run before the reply arrives. item must not be
            // null, since its id is read here, and the first two arguments are fixed at 0 and 3.
            mInteractor.getComment(0, 3, item.getId(), mView.getTargetObject(), mView.getUserId_2(), isSpecialQuery, new com.selsavex.android.data.OnApiListener<CommentResponse>() {
                @Override
                public void onApiSuccess(String url, CommentResponse response) {
                    if (mView == null) return;
                    mView.hideProgress();
                    mView.setResponse(response);
                }

                @Override
                public void onApiFailure(String url, int code, Exception exception) {
                    if (mView == null) return;
                    mView.hideProgress();
                }
            });
        }
    }

    public void deleteComment(String id, String uid) {
        // Neither the view nor the interactor is checked before sending, so this works even after
        // clean(). The id and uid are placed in the path exactly as given.
        String url = String.format("%s/comment/delete/%s/%s", "http://case-api.example/anli/v1.2.4" , id, uid);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.GET, url, BaseResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (mView != null) {
                            mView.onDeleteCommentFail();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResult) {
                if (mView != null) {
                    mView.onDeleteCommentSuccess(baseResult);
                }
            }
        });
        // The request goes to the shared queue directly, so its reply arrives through the two
        // Volley listeners above rather than through onApiSuccess or onApiFailed.
        NetworkManager.getRequestQueue().add(request);
    }

    public void setView(ILiveDiaryDetailView view) {
        mView = view;
    }

    public void clean() {
        mView = null;
        mInteractor = null;
    }

    @Override
    public void onApiSuccess(Object result) {
        if (mView != null) {
            mView.hideProgress();
            // Only a DiaryDetailResultBean is unwrapped to its live diary. Every other result goes
            // to setResponse as a plain Object, so the view must tell those results apart by type.
            if (result instanceof DiaryDetailResultBean) {
                mView.setDiaryDetail(((DiaryDetailResultBean) result).getLiveDiary());
            } else {
                mView.setResponse(result);
            }
        }
    }

    @Override
    public void onApiFailed() {
        if (mView != null) {
            mView.hideProgress();
            // Progress is hidden before the failure is reported, for every interactor request
            // alike.
            mView.onApiFailed();
        }
    }
}
