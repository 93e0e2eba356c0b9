/*
 * POSTs a device id with its chosen style values to the wap host and reports only whether this
 * worked. Its own listener carries no data, so success needs both a parsed BaseResult and
 * isSuccess() returning true. A null result, a false flag or a Volley error all become
 * onApiFailure.
 */
package com.selsavex.android.data.api.prefer;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;

/**
 * Sends the styles a device's user likes; the home feed then favours them.
 */
public class UserPreferInteractor {

    /**
     * Bare success and failure signals, a type separate from the OnApiListener in the listener
     * package.
     */
    public interface OnApiListener {
        void onApiSuccess();

        void onApiFailure();
    }

    private OnApiListener listener;

    public void setListener(OnApiListener listener) {
        this.listener = listener;
    }

    /**
     * POST /hybrid/user/interest/style/save {"device_id","style"}; style is "a,b".
     */
    public void setUserPrefer(String deviceId, String interestValues) {
        // fastjson builds the body, so both values are escaped; for example, device d1 with styles
        // 1,3 gives a body holding device_id "d1" and style "1,3".
        JSONObject json = new JSONObject();
        json.put("device_id", deviceId);
        json.put("style", interestValues);
        String url = String.format("%s/hybrid/user/interest/style/save", "http://wap.example/v1.2.4");
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json.toJSONString(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailure();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // Answers that arrive while no listener is set are dropped.
                        if (listener == null) {
                            return;
                        }
                        if (result != null && result.isSuccess()) {
                            listener.onApiSuccess();
                        } else {
                            listener.onApiFailure();
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
