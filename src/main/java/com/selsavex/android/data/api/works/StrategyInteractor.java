/*
 * Posts the caller's prepared JSON body to the strategy list path of one designer through the
 * shared Volley queue. It reports the parsed StrategyListResult to the registered listener, or
 * calls the failure method on a network error or a null result. The method returns at once and the
 * answer arrives later.
 */
package com.selsavex.android.data.api.works;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.strategy.StrategyListResult;

/**
 * Posts the page request ({"page_index","page_size","app_version","user_id"?}) for the articles
 * of one designer.
 */
public class StrategyInteractor implements IStrategyInteractor {

    private ApiListener listener;

    @Override
    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getStrategyLister(String designerId, String requestBody) {
        // The designer id is placed into the path as given by %s, without escaping; a null id
        // becomes the text "null".
        String url = String.format("%s/hybrid/designer/%s/strategy/list", "http://wap.example/v1.2.4", designerId);
        JsonRequest<StrategyListResult> request = new JsonRequest<>(Request.Method.POST, url, StrategyListResult.class,
                requestBody, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.getStrategyFail();
                }
            }
        }, new Response.Listener<StrategyListResult>() {
            @Override
            public void onResponse(StrategyListResult response) {
                // The listener is read when the answer arrives, not when the request is made, so
                // one set or cleared in between is the one used; with none, the answer is dropped.
                if (listener == null) {
                    return;
                }
                if (response != null) {
                    listener.getStrategySuccess(response);
                } else {
                    listener.getStrategyFail();
                }
            }
        });
        // Nothing is sent until the request is queued here; both callbacks run after this method
        // has returned.
        NetworkManager.getRequestQueue().add(request);
    }
}
