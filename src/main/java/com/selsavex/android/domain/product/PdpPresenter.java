/*
 * Backs a product detail page with three independent actions: counting a view through RequestUtil,
 * asking the server whether the user has collected the product, and asking the view to show the
 * shop link. The view is set later through setView and may be null, so every action and callback
 * checks it first and does nothing when it is absent.
 */
package com.selsavex.android.domain.product;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.evvalio.jiagallery.network.RequestUtil;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.CollectResult;

/**
 * The product's views, collect state and shop link. Products are collected through the product
 * requests of RequestUtil.
 */
public class PdpPresenter implements IPdpPresenter {

    private IPdpView view;

    @Override
    public void setView(IPdpView view) {
        this.view = view;
    }

    /**
     * This method passes no callback, so the view gets no result from the count.
     */
    @Override
    public void trackBrowseProduct() {
        if (view != null) {
            RequestUtil.addProductBrowseCount(view.getProductId());
        }
    }

    /**
     * POST /product/collect/status {"product_id","user_id"}; answers
     * {"status":"success","is_collected":true,"collection_count":12}.
     */
    @Override
    public void checkCollectState(String userId, int productId) {
        // The ids come from the caller rather than the view, so the request can be sent before a
        // view is set; only the answer needs the view.
        JSONObject json = new JSONObject();
        json.put("product_id", productId);
        json.put("user_id", userId);
        String url = String.format("%s/product/collect/status", "http://gallery.example/v1.2.4");
        JsonRequest<CollectResult> request = new JsonRequest<>(Request.Method.POST, url, CollectResult.class,
                json.toJSONString(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.showFailedToast();
                }
            }
        }, new Response.Listener<CollectResult>() {
            @Override
            public void onResponse(CollectResult response) {
                if (view != null) {
                    view.onCheckCollectSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void browseProduct() {
        if (view != null) {
            view.showProductOutLink();
        }
    }
}
