/*
 * Fetches one page of replies addressed to a user by POSTing paging and filter fields as JSON to
 * the reply search endpoint. The answer goes to the listener given at construction. A non-null
 * CommentResponse is reported as success. A network error or a null body is reported as failure.
 */
package com.evvalio.jiagallery.comment.reply;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.base.AbsInteractor;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Loads the replies and comments other users left on the given user's comments and pages.
 */
public class ReplyInteractor extends AbsInteractor implements IReplyInteractor {

    private final OnReplyApiListener listener;

    public ReplyInteractor(OnReplyApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getCommentReplyList(int pageIndex, int pageSize, String userId, boolean isSpecialQuery, String appVersion) {
        String url = String.format("%s/review/reply/search", "http://review.example/v1.2.4");
        JSONObject jsonObject = new JSONObject();
        // Page index and size go as strings while is_special_query goes as a JSON boolean; page 2
        // of 20 with the flag off becomes
        // "page_index":"2","page_size":"20","is_special_query":false.
        jsonObject.put("page_index", String.valueOf(pageIndex));
        jsonObject.put("page_size", String.valueOf(pageSize));
        jsonObject.put("receiver_id", userId);
        // verify_status is the fixed string "1" on every search.
        jsonObject.put("verify_status", "1");
        jsonObject.put("is_special_query", isSpecialQuery);
        jsonObject.put("app_version", appVersion);
        JsonRequest<CommentResponse> request = new JsonRequest<>(Request.Method.POST, url, CommentResponse.class,
                jsonObject.toJSONString(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                },
                new Response.Listener<CommentResponse>() {
                    @Override
                    public void onResponse(CommentResponse response) {
                        // With no listener the answer is dropped.
                        if (listener == null) {
                            return;
                        }
                        // A null parsed body is treated like a network error.
                        if (response == null) {
                            listener.onApiFailed();
                        } else {
                            listener.onApiSuccess(response);
                        }
                    }
                });
        MainApplication.getInstance().addToRequestQueue(request, true);
    }
}
