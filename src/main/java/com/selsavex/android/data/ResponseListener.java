/*
 * Joins Volley's success and error callbacks into one object that forwards both to an
 * OnApiListener with a fixed tag. With a null OnApiListener both callbacks do nothing.
 */
package com.selsavex.android.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Adapts a Volley request's answer and error to an OnApiListener, tagged with the url.
 */
public class ResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {
    private final String tag;
    private final OnApiListener<T> listener;

    public ResponseListener(String tag, OnApiListener<T> listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onResponse(T response) {
        if (listener != null) {
            listener.onApiSuccess(tag, response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener != null) {
            // -1 stands for an error that carries no network response, so a status code is always
            // passed.
            int statusCode = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
            listener.onApiFailure(tag, statusCode, error);
        }
    }
}
