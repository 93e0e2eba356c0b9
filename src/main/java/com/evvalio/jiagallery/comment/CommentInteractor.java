/*
 * Performs the comment network calls through the app's Volley request queue: fetching a page of
 * comments, submitting a comment, deleting one, and marking comments as read. Each method builds a
 * JSON body or a URL path, wraps it in a JsonRequest parsed into a response class, and sends
 * Volley errors and parsed results to an ApiListener. getCommentList reports to the listener
 * passed as its parameter, while sendComent and deleteComment use the one given to the
 * constructor. markRead registers no listeners, so its outcome is never reported.
 */
package com.evvalio.jiagallery.comment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.api.comment.ICommentInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.DiaryBaseResult;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.base.AbsInteractor;
import com.evvalio.jiagallery.network.JsonRequest;

public class CommentInteractor extends AbsInteractor implements ICommentInteractor{


    /**
     * Receives the send and delete callbacks; getCommentList uses its own parameter instead.
     */
    private final ApiListener apiListener;
    public CommentInteractor(ApiListener result) {
        apiListener = result;
    }

    @Override
    public void getCommentList(int pageIndex, int pageSize, final String subTargetId,String targetId, String targetObject, String senderId, boolean isSpecialQuery, final ApiListener apiListener) {
        String url = String.format("%s/review/search", "http://review.example/v1.2.4");
        // Page index and size are sent as quoted strings, verify_status is fixed to "1", and
        // is_special_query is a bare boolean via %b. Example: page 2, size 20, false gives
        // "page_index":"2","page_size":"20",…,"is_special_query":false.
        String bodyContent = String.format("{\"page_index\":\"%s\"," +
                "\"page_size\":\"%s\"," +
                "\"target_id\":\"%s\"," +
                "\"verify_status\":\"1\"," +
                "\"target_object\":\"%s\"," +
                "\"sender_id\":\"%s\"," +
                "\"is_special_query\":%b}",
                String.valueOf(pageIndex),
                String.valueOf(pageSize),
                targetId,
                targetObject,
                senderId,
                isSpecialQuery);
        // The sub_target_id key appears only when the value is non-empty. The formatted text is
        // parsed, the key is added, and the object is serialised again.
        if (!TextUtils.isEmpty(subTargetId)){
            JSONObject jsonObject= JSON.parseObject(bodyContent);
            jsonObject.put("sub_target_id", subTargetId);
            bodyContent = JSON.toJSONString(jsonObject);
        }
        // A Volley error goes to onGetCommentFail. A parsed CommentResponse goes to
        // onGetCommentSuccess unchanged, with no status check here.
        JsonRequest<CommentResponse> request = new JsonRequest<>(Request.Method.POST, url, CommentResponse.class, bodyContent,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (apiListener != null) {
                            apiListener.onGetCommentFail();
                        }
                    }
                },
                new Response.Listener<CommentResponse>() {
                    @Override
                    public void onResponse(CommentResponse stringResult) {
                        if (apiListener != null) {
                            apiListener.onGetCommentSuccess(stringResult);
                        }
                    }
                });
        MainApplication.getInstance().addToRequestQueue(request,true);
    }

    @Override
    public void sendComent(String senderId,String receiverId,String content,String targetObject,String senderNickName,String targetTitle,String targetId,String subTargetId,String parentId) {
        // type and verify_status are always "1". sub_target_id is added only when it is non-empty,
        // so an empty value leaves the key out.
        String url = String.format("%s/review/submit", "http://review.example/v1.2.4");
        // Built as a JSON object so that user text is escaped
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sender_id", senderId);
        jsonObject.put("receiver_id", receiverId);
        jsonObject.put("content", content);
        jsonObject.put("type", "1");
        jsonObject.put("target_object", targetObject);
        jsonObject.put("sender_nick_name", senderNickName);
        jsonObject.put("target_title", targetTitle);
        jsonObject.put("target_id", targetId);
        jsonObject.put("parent_id", parentId);
        jsonObject.put("verify_status", "1");
        if (!TextUtils.isEmpty(subTargetId)){
            jsonObject.put("sub_target_id", subTargetId);
        }
        String bodyContent = JSON.toJSONString(jsonObject);
        // Transport and parse errors go to onSendCommentFail. Any parsed DiaryBaseResult,
        // including one with a non-success status, goes to onSendCommentSuccess, and the presenter
        // checks its status.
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
                    public void onResponse(DiaryBaseResult stringResult) {
                        if (apiListener != null) {
                            apiListener.onSendCommentSuccess(stringResult);
                        }
                    }
                });
        MainApplication.getInstance().addToRequestQueue(request,true);
    }

    /***
     * get	/comment/delete/{comment_id}/{user_id}
     */
    @Override
    public void deleteComment(String commentId, String userId) {
        // Both ids are placed in the path, and the GET carries an empty body.
        String path = String.format("%s/comment/delete/%s/%s", "http://api.example/anli/v1.2.4",commentId,userId);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.GET, path, BaseResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (apiListener != null) {
                            apiListener.onDeleteCommentFail();
                        }
                    }
                },
                new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult stringResult) {
                        if (apiListener != null) {
                            apiListener.onDeleteCommentSuccess(stringResult);
                        }
                    }
                });
        MainApplication.getInstance().addToRequestQueue(request,true);
    }

    @Override
    public void markRead(String userId,String targetObject,String targetId) {
        String url = String.format("%s/review/mark-read", "http://review.example/v1.2.4");
        // Reports to no listener: with both listeners null, neither success nor failure reaches
        // anyone.
        String bodyContent = String.format("{\"current_user_id\":\"%s\"," +
                "\"target_object\":\"%s\"," +
                "\"target_id\":\"%s\"}",
                userId,
                targetObject,
                targetId);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, bodyContent,
                null,
                null);
        MainApplication.getInstance().addToRequestQueue(request,true);
    }
}
