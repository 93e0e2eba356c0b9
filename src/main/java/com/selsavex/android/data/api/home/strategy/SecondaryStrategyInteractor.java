package com.selsavex.android.data.api.home.strategy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Requests of the strategy list pages (stage, space, style): their labels and articles, and
 * following an article's author.
 */
public class SecondaryStrategyInteractor {

    private OnApiListener listener;

    public void setApiListener(OnApiListener listener) {
        this.listener = listener;
    }

    /**
     * The labels and articles of a list; path is "stage", "space" or "style", json the body (the
     * label id and the user id). For path "stage" the URL ends in /hybrid/strategy/stage/list.
     */
    public void getStrategyTagRequest(String path, String json) {
        String url = String.format("%s/hybrid/strategy/%s/list", "http://wap.example/v1.2.4", path);
        JsonRequest<SecondaryStrategyResult> request = new JsonRequest<>(Request.Method.POST, url,
                SecondaryStrategyResult.class, json == null ? "" : json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onApiFailed();
                }
            }
        }, new Response.Listener<SecondaryStrategyResult>() {
            @Override
            public void onResponse(SecondaryStrategyResult response) {
                if (listener != null) {
                    listener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Follows (isFollow true, PUT) or unfollows (GET) targetId for userId; both ids go in the
     * query and the body is empty.
     */
    public void attention(String userId, String targetId, boolean isFollow) {
        String url = String.format("%s/follow/map?userid=%s&targetid=%s", "http://api.example/yonghu/v1.2.4", userId, targetId);
        JsonRequest<FollowResult> request = new JsonRequest<>(isFollow ? Request.Method.PUT : Request.Method.GET, url,
                FollowResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onApiFailed();
                }
            }
        }, new Response.Listener<FollowResult>() {
            @Override
            public void onResponse(FollowResult response) {
                if (listener != null) {
                    listener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
