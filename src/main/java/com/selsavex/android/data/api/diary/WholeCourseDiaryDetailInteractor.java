package com.selsavex.android.data.api.diary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Requests of the whole-course diary detail. One listener serves every request: each answer goes
 * to onApiSuccess as its result class (WholeCourseDiaryDetailBean, CollectResult, VoteResult,
 * FollowResult), each error to onApiFailed. Comments use their own typed listener.
 */
public class WholeCourseDiaryDetailInteractor {

    private static final String WAP_HOST = "http://wap.example/v1.2.4";
    private static final String GALLERY_WAP_HOST = "http://gallery-wap.example/v1.2.4";
    private static final String USER_HOST = "http://api.example/yonghu/v1.2.4";
    /**
     * Whole-course diaries are collected as entity type 6, the type their votes use.
     */
    private static final int ENTITY_TYPE = 6;

    private OnApiListener mListener;

    public void setListener(OnApiListener listener) {
        mListener = listener;
    }

    private <T> void send(int method, String url, Class<T> clazz, String json) {
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mListener != null) {
                            mListener.onApiFailed();
                        }
                    }
                }, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (mListener != null) {
                    mListener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * json: {diary_id,user_id}.
     */
    public void getData(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/whole-course-diary/detail", WAP_HOST), WholeCourseDiaryDetailBean.class, json);
    }

    private static String collectJson(String userId, String id) {
        JSONObject json = new JSONObject();
        json.put("entity_type", ENTITY_TYPE);
        json.put("entity_id", id);
        json.put("user_id", userId);
        return json.toJSONString();
    }

    public void collectDiary(String userId, String id) {
        send(Request.Method.POST, String.format("%s/collect/add", GALLERY_WAP_HOST), CollectResult.class, collectJson(userId, id));
    }

    public void unCollectDiary(String userId, String id) {
        send(Request.Method.POST, String.format("%s/collect/cancel", GALLERY_WAP_HOST), CollectResult.class, collectJson(userId, id));
    }

    /**
     * json: {"entity_type","entity_id","user_id","device_token"} as the presenter builds it.
     */
    public void voteAdd(String json) {
        send(Request.Method.POST, String.format("%s/vote/add", GALLERY_WAP_HOST), VoteResult.class, json);
    }

    public void voteCancel(String json) {
        send(Request.Method.POST, String.format("%s/vote/cancel", GALLERY_WAP_HOST), VoteResult.class, json);
    }

    /**
     * isFollow true sends PUT (follow), false GET (unfollow), to the same URL.
     */
    public void attention(String userId, String targetId, boolean isFollow) {
        String url = String.format("%s/follow/map?userid=%s&targetid=%s", USER_HOST, userId, targetId);
        send(isFollow ? Request.Method.PUT : Request.Method.GET, url, FollowResult.class, "");
    }

    /**
     * The first comments of one diary; the answer goes to the given listener only.
     */
    public void getComment(int pageIndex, int pageSize, String targetId, String targetObject, String senderId,
                           boolean isSpecialQuery, com.selsavex.android.data.OnApiListener<CommentResponse> listener) {
        final String url = String.format("%s/review/search", "http://review.example/v1.2.4");
        JSONObject json = new JSONObject();
        json.put("page_index", String.valueOf(pageIndex));
        json.put("page_size", String.valueOf(pageSize));
        json.put("target_id", targetId);
        json.put("verify_status", "1");
        json.put("target_object", targetObject);
        if (!TextUtils.isEmpty(senderId)) {
            json.put("sender_id", senderId);
        }
        json.put("is_special_query", isSpecialQuery);
        ResponseListener<CommentResponse> responseListener = new ResponseListener<>(url, listener);
        JsonRequest<CommentResponse> request = new JsonRequest<>(Request.Method.POST, url, CommentResponse.class,
                JSON.toJSONString(json), responseListener, responseListener);
        NetworkManager.getRequestQueue().add(request);
    }
}
