/*
 * Builds the goods-list page body by string formatting and POSTs it through the shared Volley
 * queue, returning at once. The answer, or the error with its HTTP status, reaches the given
 * listener tagged with the request URL.
 */
package com.selsavex.android.data.api.home.good;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.strategy.StrategyListResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Pages of the goods list: articles that show products.
 */
public class HomeGoodsInteractor {

    /**
     * For page 0 of 10 on device "d1" without login the body is
     * {"page_index":0,"page_size":10,"device_id":"d1"}; a user id adds "user_id".
     */
    public void getGoods(int pageIndex, int pageSize, String deviceId, String userId,
                         final OnApiListener<StrategyListResult> listener) {
        final String url = String.format("%s/hybrid/strategy/goods/list", "http://wap.example/v1.2.4");
        // A null device id is sent as an empty string, so device_id is always present in the body.
        StringBuilder json = new StringBuilder(String.format("{\"page_index\":%d,\"page_size\":%d,\"device_id\":\"%s\"",
                pageIndex, pageSize, deviceId == null ? "" : deviceId));
        // user_id is left out when userId is null or empty.
        if (!TextUtils.isEmpty(userId)) {
            json.append(String.format(",\"user_id\":\"%s\"", userId));
        }
        // Closes the object opened in the format string; it must come after the optional user_id
        // is appended.
        json.append('}');
        JsonRequest<StrategyListResult> request = new JsonRequest<>(Request.Method.POST, url,
                StrategyListResult.class, json.toString(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // An error with no HTTP response, or a null error, is reported with status -1;
                    // a reply of 404, for example, passes 404.
                    NetworkResponse response = error == null ? null : error.networkResponse;
                    listener.onApiFailure(url, response == null ? -1 : response.statusCode, error);
                }
            }
        }, new Response.Listener<StrategyListResult>() {
            @Override
            public void onResponse(StrategyListResult response) {
                if (listener != null) {
                    listener.onApiSuccess(url, response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
