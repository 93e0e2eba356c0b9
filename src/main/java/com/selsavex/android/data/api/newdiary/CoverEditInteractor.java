/*
 * Fetches a diary's cover detail with a POST to the wap host and a user's profile with a GET to
 * the user host, both through one generic send helper. Both answers reach the same onApiSuccess as
 * the parsed object, so one listener must tell the two apart by their type. Any error becomes
 * onApiFailed with no details.
 */
package com.selsavex.android.data.api.newdiary;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.mine.UserInfoResult;
import com.selsavex.android.data.entity.new_diary.DiaryCoverBean;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * The cover info of a check-in diary being edited, and the writer's own profile for a new one.
 * Answers go to the listener as DiaryCoverBean or UserInfoResult.
 */
public class CoverEditInteractor implements ICoverEditInteractor {

    private OnApiListener listener;

    @Override
    public void setListener(OnApiListener listener) {
        this.listener = listener;
    }

    /**
     * T ties the parse class to the type handed to the listener; the request is queued at once and
     * answers asynchronously.
     */
    private <T> void send(int method, String url, Class<T> clazz, String json) {
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onApiFailed();
                }
            }
        }, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (listener != null) {
                    listener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void getCoverInfo(String diaryId) {
        JSONObject json = new JSONObject();
        json.put("id", diaryId);
        send(Request.Method.POST, String.format("%s/hybrid/live-diary/cover/detail", "http://wap.example/v1.2.4"),
                DiaryCoverBean.class, json.toJSONString());
    }

    @Override
    public void getUserInfo(String userId) {
        // userId goes into the query as it is; a null userId becomes the text null through
        // String.format.
        send(Request.Method.GET, String.format("%s/user/info?user_id=%s", "http://api.example/yonghu/v1.2.4", userId),
                UserInfoResult.class, "");
    }
}
