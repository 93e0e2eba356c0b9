package com.selsavex.android.data.api.mine;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.mine.FanFollowCountResult;
import com.selsavex.android.data.entity.mine.UserListResult;

/**
 * Fans and follows of a user, their counts, and following or unfollowing. Every answer goes to
 * the one listener as its result class.
 */
public class FanAndFollowInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";
    private static final String USER_HOST = "http://api.example/yonghu/v1.2.4";

    private OnApiListener listener;

    public void setOnApiListener(OnApiListener listener) {
        this.listener = listener;
    }

    /**
     * json: {"user_id","current_user_id","page_index","page_size"} as the view builds it.
     */
    public void getUserFans(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/user/fans/list", HOST), UserListResult.class, json);
    }

    public void getUserFollows(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/user/follows/list", HOST), UserListResult.class, json);
    }

    /**
     * json: {"user_id":...}.
     */
    public void getFollowCount(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/user/follows/count", HOST), FanFollowCountResult.class, json);
    }

    public void getFansCount(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/user/fans/count", HOST), FanFollowCountResult.class, json);
    }

    /**
     * isFollow true follows the target (PUT), false unfollows it (GET), on the same address.
     */
    public void attention(String currentUserId, String targetId, boolean isFollow) {
        String url = String.format("%s/follow/map?userid=%s&targetid=%s", USER_HOST, currentUserId, targetId);
        send(isFollow ? Request.Method.PUT : Request.Method.GET, url, FollowResult.class, "");
    }

    private <T> void send(int method, String url, Class<T> clazz, String json) {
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
