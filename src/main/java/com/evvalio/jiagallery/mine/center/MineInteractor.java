package com.evvalio.jiagallery.mine.center;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.interaction.beans.InteractionNnReadBaen;
import com.evvalio.jiagallery.model.UserScore;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.BaseResult;

/**
 * Requests of the mine centre. Each method adds one Volley request to the shared queue and
 * returns at once; the answer goes to the listener given to the constructor.
 */
public class MineInteractor {

    private final OnApiListener listener;

    public MineInteractor(OnApiListener listener) {
        this.listener = listener;
    }

    /**
     * Unread counts of comments, likes, favourites and notices of the logged-in user.
     */
    public void getInteractionData() {
        String url = String.format("%s/hybrid/user-tab/unread-count", "http://gallery.example/v1.2.4");
        if (MainApplication.getInstance().getLoginStatus()) {
            url = String.format("%s?userId=%s", url, MainApplication.getInstance().getUserId_2());
        }
        JsonRequest<InteractionNnReadBaen> request = new JsonRequest<>(Request.Method.GET, url,
                InteractionNnReadBaen.class, "", new ErrorListener(), new Response.Listener<InteractionNnReadBaen>() {
            @Override
            public void onResponse(InteractionNnReadBaen response) {
                deliver(response);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Level and score of the given user.
     */
    public void apiLevel(String userId) {
        String url = String.format("%s/user/score?user_id=%s", "http://gallery.example/v1.2.4", userId);
        JsonRequest<UserScore> request = new JsonRequest<>(Request.Method.GET, url,
                UserScore.class, "", new ErrorListener(), new Response.Listener<UserScore>() {
            @Override
            public void onResponse(UserScore response) {
                deliver(response);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Saves the decoration status (0..3, the index of the picker) of the logged-in user; only a
     * "success" answer counts as saved.
     */
    public void setDecorationStatus(int status) {
        String url = String.format("%s/user/updateinfo", "http://gallery.example/v1.2.4");
        String json = String.format("{\"user_id\":\"%s\",\"param_name\":\"decoration_status\",\"param_value\":\"%d\"}",
                MainApplication.getInstance().getUserId_2(), status);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url,
                BaseResult.class, json, new ErrorListener(), new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                deliver(response != null && response.isSuccess() ? response : null);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    private void deliver(Object response) {
        if (listener == null) {
            return;
        }
        if (response != null) {
            listener.onApiSuccess(response);
        } else {
            listener.onApiFailed();
        }
    }

    private class ErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onApiFailed();
            }
        }
    }
}
