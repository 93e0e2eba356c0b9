/*
 * Builds a comment submission as JSON from the sender, receiver, text and target fields, POSTs it,
 * and routes the answer to the ApiListener given at construction. A network error and a null
 * parsed body both count as failure. Any non-null body is passed on as success without looking at
 * its status.
 */
package com.evvalio.jiagallery.comment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.entity.diary.DiaryBaseResult;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.base.AbsInteractor;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Posts one comment or reply to the same review/submit endpoint as CommentInteractor.
 */
public class SimpleCommentInteractor extends AbsInteractor implements ISimpleCommentInteractor {

    private final ApiListener apiListener;

    public SimpleCommentInteractor(ApiListener result) {
        apiListener = result;
    }

    @Override
    public void sendComent(String senderId, String receiverId, String content, String targetObject, String senderNickName,
                           String targetTitle, String targetId, String parentId, String subTargetId) {
        String url = String.format("%s/review/submit", "http://review.example/v1.2.4");
        // Built as a JSON object so that user text is escaped
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sender_id", senderId);
        jsonObject.put("receiver_id", receiverId);
        jsonObject.put("content", content);
        // type and verify_status are sent as the same fixed string "1" for every comment.
        jsonObject.put("type", "1");
        jsonObject.put("target_object", targetObject);
        jsonObject.put("sender_nick_name", senderNickName);
        jsonObject.put("target_title", targetTitle);
        jsonObject.put("target_id", targetId);
        jsonObject.put("parent_id", parentId);
        jsonObject.put("verify_status", "1");
        // When subTargetId is null or empty the key is left out of the body altogether rather than
        // sent empty.
        if (!TextUtils.isEmpty(subTargetId)) {
            jsonObject.put("sub_target_id", subTargetId);
        }
        String bodyContent = JSON.toJSONString(jsonObject);
        JsonRequest<DiaryBaseResult> request = new JsonRequest<>(Request.Method.POST, url, DiaryBaseResult.class, bodyContent,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (apiListener != null) {
                            apiListener.onSendCommentFail();
                        }
                    }
                },
                new Response.Listener<DiaryBaseResult>() {
                    @Override
                    public void onResponse(DiaryBaseResult result) {
                        // With no listener the answer is dropped; the request itself is still
                        // sent.
                        if (apiListener == null) {
                            return;
                        }
                        // A null parsed body is reported exactly like a network error.
                        if (result == null) {
                            apiListener.onSendCommentFail();
                        } else {
                            apiListener.onSendCommentSuccess(result);
                        }
                    }
                });
        MainApplication.getInstance().addToRequestQueue(request, true);
    }
}
