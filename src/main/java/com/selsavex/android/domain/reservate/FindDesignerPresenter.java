/*
 * Posts a designer-search body to the new-bid designer list endpoint and hands the parsed page to
 * the view. The body is passed in by the caller rather than read from the view. This method never
 * calls showProgress, while both callbacks call hideProgress, so the caller shows progress before
 * calling.
 */
package com.selsavex.android.domain.reservate;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.reservation.DesignerListResult;

/**
 * Loads a page of designers serving the reservation's city.
 */
public class FindDesignerPresenter implements IFindDesignerPresenter {

    /**
     * May be null; both callbacks check it, so a response that arrives after the view is gone is
     * dropped.
     */
    private IFindDesignerView view;

    @Override
    public void setView(IFindDesignerView view) {
        this.view = view;
    }

    @Override
    public void getDesigners(String json) {
        String url = String.format("%s/new-bid/designer/list", "http://wap.example/v1.2.4");
        JsonRequest<DesignerListResult> request = new JsonRequest<>(Request.Method.POST, url, DesignerListResult.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.hideProgress();
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<DesignerListResult>() {
            @Override
            public void onResponse(DesignerListResult response) {
                if (view != null) {
                    view.hideProgress();
                    view.setDesignerList(response);
                }
            }
        });
        // Allows a 10-second timeout with one retry, using Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }
}
