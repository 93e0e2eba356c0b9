package com.selsavex.android.data.api.mine.info;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.showhome.AttentionResult;

/**
 * Activity feed of a profile page. The user page and the designer page have separate addresses; the body is the JSON the
 * page builds: {"owner_id","user_id"?,"page_index","page_size"}.
 */
public class AttentionInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    private OnApiListener listener;

    public void setListener(OnApiListener listener) {
        this.listener = listener;
    }

    public void getInfoAttention(String json) {
        post(String.format("%s/hybrid/user/dynamic/list", HOST), json);
    }

    public void getDesignInfoAttention(String json) {
        post(String.format("%s/hybrid/designer/dynamic/list", HOST), json);
    }

    private void post(String url, String json) {
        JsonRequest<AttentionResult> request = new JsonRequest<>(Request.Method.POST, url, AttentionResult.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<AttentionResult>() {
            @Override
            public void onResponse(AttentionResult response) {
                if (listener == null) {
                    return;
                }
                if (response != null) {
                    listener.onApiSuccess(response);
                } else {
                    listener.onApiFailed();
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
