/*
 * Fetches one magazine by the id the view supplies, showing the progress indicator while the
 * request runs and hiding it on both success and failure. Unlike the list presenter, the id
 * travels in the query string and the body is empty.
 */
package com.selsavex.android.domain.magazine;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.magazine.MagazineResult;

/**
 * GET /hybrid/magazine/detail?id= and hands the magazine to the view.
 */
public class MagazinePresenter implements IMagazinePresenter {

    private IMagazineView view;

    @Override
    public void setView(IMagazineView view) {
        this.view = view;
    }

    @Override
    public void getMagazineDetails() {
        if (view == null) {
            return;
        }
        // Shown only after the null check, and paired with hideProgress in both callbacks below.
        view.showProgress();
        String url = String.format("%s/hybrid/magazine/detail?id=%s", "http://wap.example/v1.2.4", view.getId());
        JsonRequest<MagazineResult> request = new JsonRequest<>(Request.Method.GET, url, MagazineResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The view is read again here because setView may have replaced or cleared
                        // it before the answer arrived.
                        if (view != null) {
                            view.hideProgress();
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<MagazineResult>() {
                    @Override
                    public void onResponse(MagazineResult response) {
                        if (view != null) {
                            view.hideProgress();
                            view.setResult(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
