package com.selsavex.android.domain.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.product.ProductListResult;

/**
 * GET {wap host}/{view's product url} and hands the list to the view.
 */
public class PlpPresenter implements IPlpPresenter {

    private IPlpView view;

    @Override
    public void setView(IPlpView view) {
        this.view = view;
    }

    @Override
    public void getProductList() {
        if (view == null) {
            return;
        }
        view.showProgress();
        String url = String.format("%s/%s", "http://wap.example/v1.2.4", view.getProductUrl());
        JsonRequest<ProductListResult> request = new JsonRequest<>(Request.Method.GET, url, ProductListResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.hideProgress();
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<ProductListResult>() {
                    @Override
                    public void onResponse(ProductListResult response) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        if (response == null) {
                            view.showFailedToast();
                        } else {
                            view.setPlpResult(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
