package com.selsavex.android.data.api.listener;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;

/**
 * Base of the interactors whose requests all answer one untyped listener. The listener is read
 * when the answer comes: each answer goes to onApiSuccess as its result class, each error to
 * onApiFailed; without a listener both are dropped.
 */
public abstract class BaseListenerInteractor {

    private OnApiListener listener;

    public void setApiListener(OnApiListener listener) {
        this.listener = listener;
    }

    protected <T> void send(int method, String url, Class<T> clazz, String json) {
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
                        if (listener == null) {
                            return;
                        }
                        if (response == null && isEmptyAnswerFailure()) {
                            listener.onApiFailed();
                        } else {
                            listener.onApiSuccess(response);
                        }
                    }
                });
        RetryPolicy retryPolicy = getRetryPolicy();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Whether an empty answer is reported as onApiFailed instead of being handed on as null.
     */
    protected boolean isEmptyAnswerFailure() {
        return false;
    }

    /**
     * The retry policy of every request of this interactor; null keeps Volley's default.
     */
    protected RetryPolicy getRetryPolicy() {
        return null;
    }
}
