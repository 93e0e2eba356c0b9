/*
 * Sends the newest live-diary list request as a POST through the shared Volley queue and returns
 * at once. The one stored listener is read only when the answer or error arrives, so it can be set
 * or replaced after the call. With no listener at that moment, both outcomes are dropped. A
 * failure reaches the listener without the error, so callers cannot tell a timeout from a server
 * error.
 */
package com.selsavex.android.data.api.home.diary;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.home.NewestDiaryResponse;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Loads pages of the newest live-diary entries through the shared queue.
 */
public class NewestDiaryinteractor implements INewestDiaryInteractor {

    private INewestDiaryApiListener listener;

    @Override
    public void setListener(INewestDiaryApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getNewestDiaryList(String params) {
        final String url = String.format("%s/hybrid/live-diary/newest/list", "http://wap.example/v1.2.4");
        // A null params is sent as an empty body rather than passed on as null.
        JsonRequest<NewestDiaryResponse> request = new JsonRequest<>(Request.Method.POST, url,
                NewestDiaryResponse.class, params == null ? "" : params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onGetNewestDiaryFailed();
                }
            }
        }, new Response.Listener<NewestDiaryResponse>() {
            @Override
            public void onResponse(NewestDiaryResponse response) {
                if (listener != null) {
                    listener.onGetNewestDiarySuccess(response);
                }
            }
        });
        // Nothing goes out until the request is queued here; the callbacks later run on Volley's
        // delivery thread.
        NetworkManager.getRequestQueue().add(request);
    }
}
