/*
 * POSTs the caller's diary JSON unchanged to the wap host's save endpoint through the
 * NetworkManager queue. The parsed result goes to onApiSuccess, even when it is null, and any
 * Volley error goes to onApiFailed with no detail. Nothing is reported while no listener is set.
 */
package com.selsavex.android.data.api.newdiary;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.new_diary.DiaryReleaseResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Releases a check-in diary or saves it as a draft; the answer is a DiaryReleaseResult.
 */
public class ReleaseInteractor implements IReleaseInteractor {

    /**
     * This field is read when the answer arrives, not when doRelease is called, so the listener
     * set at that moment receives the answer.
     */
    private OnApiListener listener;

    @Override
    public void setListener(OnApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void doRelease(String json) {
        String url = String.format("%s/hybrid/live-diary/save", "http://wap.example/v1.2.4");
        JsonRequest<DiaryReleaseResult> request = new JsonRequest<>(Request.Method.POST, url, DiaryReleaseResult.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<DiaryReleaseResult>() {
            @Override
            public void onResponse(DiaryReleaseResult response) {
                if (listener != null) {
                    listener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
