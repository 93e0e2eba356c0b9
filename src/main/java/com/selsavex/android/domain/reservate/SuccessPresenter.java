/*
 * Fetches recommended strategies with a GET to the hybrid recommend endpoint and passes the result
 * to the view. Progress is shown before the call and hidden in both callbacks.
 */
package com.selsavex.android.domain.reservate;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.alipay.RecmdResult;

/**
 * Loads the strategies recommended on the reservation success page.
 */
public class SuccessPresenter implements ISuccessPresenter {

    /**
     * ImproveSuccessPresenter uses an instance as a delegate, passing its own view in through
     * setView.
     */
    protected ISuccessView view;

    @Override
    public void setView(ISuccessView view) {
        this.view = view;
    }

    @Override
    public void getRecommendsRequest() {
        if (view == null) {
            return;
        }
        view.showProgress();
        String url = String.format("%s/hybrid/strategy/recommend", "http://wap.example/v1.2.4");
        // A GET with an empty body; the request carries no user or page data.
        JsonRequest<RecmdResult> request = new JsonRequest<>(Request.Method.GET, url, RecmdResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.hideProgress();
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<RecmdResult>() {
            @Override
            public void onResponse(RecmdResult response) {
                // Null responses are passed on unchecked, unlike the gift call in
                // ImproveSuccessPresenter.
                if (view != null) {
                    view.hideProgress();
                    view.setRecommends(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
