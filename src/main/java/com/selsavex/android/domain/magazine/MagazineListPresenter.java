/*
 * Sends one paged magazine list request per call through the shared Volley queue and delivers the
 * parsed result to the view set beforehand. setView must come before getMagazineList, otherwise
 * the call does nothing. Both callbacks check the view again because it may be replaced or cleared
 * while the request is in flight.
 */
package com.selsavex.android.domain.magazine;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.magazine.MagazineListResult;

/**
 * POST /hybrid/magazine/list with the view's paging body; a failure is handed on as a null result
 * so the view stops its load-more spinner.
 */
public class MagazineListPresenter implements IMagazineListPresenter {

    /**
     * The only link to the screen; while it is null no request is started.
     */
    private View view;

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void getMagazineList() {
        if (view == null) {
            return;
        }
        // Only the host and path go into the URL; the page index and size travel in the POST body
        // from getParamsJson.
        String url = String.format("%s/hybrid/magazine/list", "http://wap.example/v1.2.4");
        JsonRequest<MagazineListResult> request = new JsonRequest<>(Request.Method.POST, url, MagazineListResult.class,
                view.getParamsJson(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.setResult(null);
                    view.showFailedToast();
                }
            }
        }, new Response.Listener<MagazineListResult>() {
            @Override
            public void onResponse(MagazineListResult response) {
                if (view != null) {
                    view.setResult(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
