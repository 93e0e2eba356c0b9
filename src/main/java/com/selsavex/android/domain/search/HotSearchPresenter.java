/*
 * Loads the hot search terms for the view's app version and passes them to setHotSearchResult.
 * Progress is shown before the request and hidden in both callbacks. The method does not touch the
 * no-result flag or the search history that the view interface also declares.
 */
package com.selsavex.android.domain.search;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.search.HotSearchResult;

/**
 * GET /hybrid/search/hot?appVersion= and hands the terms to the view.
 */
public class HotSearchPresenter implements IHotSearchPresenter {

    private IHotSearchView view;

    @Override
    public void setView(IHotSearchView view) {
        this.view = view;
    }

    @Override
    public void getHotSearchList() {
        // With no view there is no version to send, so nothing is requested.
        if (view == null) {
            return;
        }
        view.showProgress();
        // The version is inserted into the query without encoding, e.g. a version v gives the wap
        // host plus "/hybrid/search/hot?appVersion=v".
        String url = String.format("%s/hybrid/search/hot?appVersion=%s", "http://wap.example/v1.2.4", view.getAppVersion());
        JsonRequest<HotSearchResult> request = new JsonRequest<>(Request.Method.GET, url, HotSearchResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.hideProgress();
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<HotSearchResult>() {
                    @Override
                    public void onResponse(HotSearchResult response) {
                        if (view != null) {
                            view.hideProgress();
                            view.setHotSearchResult(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
