/*
 * Fetches the designer card image and hands it to one listener. A single POST is queued on the
 * shared request queue, and the parsed MyCardEntity, or a failure, is reported to the listener
 * read at answer time. When no listener is set by then, the answer is dropped without error.
 */
package com.selsavex.android.data.api.mine;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.mine.MyCardEntity;

/**
 * Fetches the mini-program code of the designer card.
 */
public class MyCardInteractor {

    /**
     * May be null; both callbacks check it, so a request can outlive the screen that started it.
     */
    private OnApiListener listener;

    public void setOnApiListener(OnApiListener listener) {
        this.listener = listener;
    }

    /**
     * json: {"scene":userId,"page":...,"width":...} as the view builds it. The answer carries the
     * image as base64 text.
     */
    public void getMyCard(String json) {
        // The host is written inline rather than taken from a constant, so a host change must be
        // made here too.
        String url = String.format("%s/hybrid/designer/card/qrcode", "http://wap.example/v1.2.4");
        JsonRequest<MyCardEntity> request = new JsonRequest<>(Request.Method.POST, url, MyCardEntity.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<MyCardEntity>() {
            @Override
            public void onResponse(MyCardEntity response) {
                // Checked before the response so that a null answer with no listener is simply
                // ignored.
                if (listener == null) {
                    return;
                }
                // A null parse result counts as failure, so onApiSuccess always gets a card
                // object.
                if (response != null) {
                    listener.onApiSuccess(response);
                } else {
                    listener.onApiFailed();
                }
            }
        });
        // Only queued here; the answer comes back later through the callbacks above.
        NetworkManager.getRequestQueue().add(request);
    }
}
