package com.selsavex.android.data.api.home.strategy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyListResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Requests of the strategy home: its head and the "designer talking" article list. Answers go to
 * the one listener and are told apart by class.
 */
public class HomeStrategyInteractor {

    private OnApiListener listener;

    public void setApiListener(OnApiListener listener) {
        this.listener = listener;
    }

    public void getHomeHeaderData() {
        String url = String.format("%s/hybrid/strategy/home/header", "http://wap.example/v1.2.4");
        send(Request.Method.GET, url, "", HomeStrategyResult.class);
    }

    /**
     * One page of designer articles; json holds device_id, page_index, page_size, user_id and
     * app_version.
     */
    public void getDesignerAnalysisData(String json) {
        String url = String.format("%s/hybrid/strategy/designer-analysis/list", "http://wap.example/v1.2.4");
        send(Request.Method.POST, url, json, HomeStrategyListResult.class);
    }

    private <T> void send(int method, String url, String json, Class<T> clazz) {
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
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
}
