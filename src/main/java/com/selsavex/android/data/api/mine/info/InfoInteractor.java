package com.selsavex.android.data.api.mine.info;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.showhome.InfoProductionBean;

/**
 * Works of a profile page, by kind. The user page and the designer page have separate addresses; the body is the JSON the
 * page builds: {"owner_id","user_id"?}.
 */
public class InfoInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    private OnApiListener listener;

    public void setListener(OnApiListener listener) {
        this.listener = listener;
    }

    public void getInfo(String json) {
        post(String.format("%s/hybrid/user/production", HOST), json);
    }

    public void getDesignInfo(String json) {
        post(String.format("%s/hybrid/designer/production", HOST), json);
    }

    private void post(String url, String json) {
        JsonRequest<InfoProductionBean> request = new JsonRequest<>(Request.Method.POST, url, InfoProductionBean.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<InfoProductionBean>() {
            @Override
            public void onResponse(InfoProductionBean response) {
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
