package com.selsavex.android.data.api.alipay;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.alipay.JiaPayResult;
import com.selsavex.android.data.entity.alipay.RecmdResult;

/**
 * Requests of the page shown after an Alipay payment. Answers go to the listener as their result
 * class, errors to onApiFailed.
 */
public class AlipayInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    private OnApiListener mListener;

    public void setApiListener(OnApiListener listener) {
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
     * The paid order: {"bid_id","alipay_sequence_number","user_id"}.
     */
    public void getPaySuccessMsg(String json) {
        send(Request.Method.POST, String.format("%s/new-bid/alipay/pay-success", HOST), JiaPayResult.class, json);
    }

    /**
     * Strategies recommended after a reservation.
     */
    public void getRecommendList() {
        send(Request.Method.GET, String.format("%s/hybrid/strategy/recommend", HOST), RecmdResult.class, "");
    }
}
