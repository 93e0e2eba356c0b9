package com.selsavex.android.domain;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;

/**
 * Base of the presenters that post a JSON body and show the answer on an IUiView. An answer that
 * comes after the view is gone is dropped; otherwise the progress is hidden and the parsed answer
 * handed on, or the failure toast shown when the request failed.
 */
public abstract class BaseUiPresenter<V extends IUiView> implements IPresenter {

    protected V view;

    public void setView(V view) {
        this.view = view;
    }

    /**
     * Posts json to url; answer gets the parsed result only while the view is set.
     */
    protected <T> void post(String url, String json, Class<T> clazz, Answer<T> answer) {
        send(Request.Method.POST, url, json, clazz, answer);
    }

    protected <T> void send(int method, String url, String json, Class<T> clazz, final Answer<T> answer) {
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deliver(null, answer);
                    }
                }, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                deliver(response, answer);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    private <T> void deliver(T result, Answer<T> answer) {
        if (view == null) {
            return;
        }
        view.hideProgress();
        if (result != null) {
            answer.onAnswer(result);
        } else {
            view.showFailedToast();
        }
    }

    protected interface Answer<T> {
        void onAnswer(T result);
    }
}
