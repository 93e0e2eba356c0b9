/*
 * Sends the home diary list's filter and search requests as JsonRequests on the shared Volley
 * queue and reports them to the one IHomeApiListener. The listener is read when each answer
 * arrives, so answers are dropped while it is null. Each request has its own success and its own
 * failure callback.
 */
package com.selsavex.android.data.api.home.diary;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.home.DiaryResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Sends the home diary list's requests through the shared queue.
 */
public class HomeDiaryInteractor implements IHomeDiaryInteractor {

    /**
     * Must be set before the requests are made; replacing it sends the answers still pending to
     * the new listener.
     */
    private IHomeApiListener listener;

    @Override
    public void setListener(IHomeApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getfilterdata() {
        // GET with an empty body; the answer is parsed into FilterResult.
        final String url = String.format("%s/hybrid/diary/filter/list", "http://wap.example/v1.2.4");
        JsonRequest<FilterResult> request = new JsonRequest<>(Request.Method.GET, url, FilterResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onFilterDataFailed();
                        }
                    }
                }, new Response.Listener<FilterResult>() {
            @Override
            public void onResponse(FilterResult response) {
                if (listener != null) {
                    listener.onFilterDataSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void getDiaryList(String params, final boolean isReFresh) {
        final String url = String.format("%s/hybrid/diary/search", "http://wap.example/v1.2.4");
        // POST of the caller's JSON search body, with null sent as an empty body. isReFresh is
        // final, so each answer carries the flag of its own call, even when several requests
        // overlap.
        JsonRequest<DiaryResult> request = new JsonRequest<>(Request.Method.POST, url, DiaryResult.class,
                params == null ? "" : params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // The failure callback does not receive isReFresh, so the listener cannot tell
                    // which kind of load failed.
                    listener.onGetDiaryFailed();
                }
            }
        }, new Response.Listener<DiaryResult>() {
            @Override
            public void onResponse(DiaryResult response) {
                if (listener != null) {
                    listener.onGetDiarySuccess(response, isReFresh);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
