/*
 * submit builds the body from the view: user id, user name, phone, content, and an images array of
 * picture urls. It then posts the body with progress shown. Progress is hidden on every answer
 * while a view is attached. onSubmitSuccess runs only for a non-null successful result; anything
 * else, including a network error, goes to onSubmitFailure.
 */
package com.selsavex.android.domain.feedback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.Picture;

/**
 * Sends the feedback text with the urls of its uploaded pictures, the user and the contact phone.
 */
public class SendFeedbackPresenter implements ISendFeedbackPresenter {

    private ISendFeedbackView view;

    @Override
    public void setView(ISendFeedbackView view) {
        this.view = view;
    }

    @Override
    public void submit() {
        if (view == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("user_id", view.getUserId_2());
        json.put("user_name", view.getUserName());
        json.put("phone", view.getPhone());
        json.put("content", view.getContent());
        // The array is always added, and stays empty when getImages returns null, so the body
        // holds "images": [] rather than leaving the key out.
        JSONArray images = new JSONArray();
        if (view.getImages() != null) {
            for (Picture picture : view.getImages()) {
                // Only each picture's url is sent, so the pictures must already be uploaded.
                images.add(picture.getUrl());
            }
        }
        json.put("images", images);
        String url = String.format("%s/feedback/submit", "http://api.example/v1.2.4");
        view.showProgress();
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json.toJSONString(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.hideProgress();
                            view.onSubmitFailure();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                // If the view was detached while the request ran, the answer is dropped before any
                // view call.
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response != null && response.isSuccess()) {
                    view.onSubmitSuccess();
                } else {
                    view.onSubmitFailure();
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
