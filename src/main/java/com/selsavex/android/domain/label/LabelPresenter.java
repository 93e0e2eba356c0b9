/*
 * Fetches the label categories for the module the view names and passes them to the view, showing
 * progress for the length of the request.
 */
package com.selsavex.android.domain.label;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.label.LabelListResult;

/**
 * Loads the label categories of the view's module and hands them to the view.
 */
public class LabelPresenter implements ILabelPresenter {

    private ILabelView view;

    public LabelPresenter(ILabelView view) {
        this.view = view;
    }

    @Override
    public void getLabelList() {
        // Without a view there is no module id to ask for, so nothing is sent.
        if (view == null) {
            return;
        }
        // The module id fills the query, e.g. 13 gives .../hybrid/label/list?module_id=13.
        String url = String.format("%s/hybrid/label/list?module_id=%d", "http://wap.example/v1.2.4", view.getModuleId());
        view.showProgress();
        JsonRequest<LabelListResult> request = new JsonRequest<>(Request.Method.GET, url, LabelListResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only hides the progress, so the view keeps any labels it
                        // already shows.
                        if (view != null) {
                            view.hideProgress();
                        }
                    }
                }, new Response.Listener<LabelListResult>() {
            @Override
            public void onResponse(LabelListResult response) {
                if (view != null) {
                    view.hideProgress();
                    view.setLabelList(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
