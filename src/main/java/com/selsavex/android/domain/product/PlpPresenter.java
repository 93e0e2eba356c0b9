/*
 * Fetches a product list by GET through BaseUiPresenter's send helper and passes the parsed result
 * to setPlpResult.
 */
package com.selsavex.android.domain.product;

import com.android.volley.Request;
import com.selsavex.android.data.entity.product.ProductListResult;
import com.selsavex.android.domain.BaseUiPresenter;

/**
 * GET {wap host}/{view's product url} and hands the list to the view.
 */
public class PlpPresenter extends BaseUiPresenter<IPlpPresenter.IPlpView> implements IPlpPresenter {

    @Override
    public void getProductList() {
        if (view == null) {
            return;
        }
        view.showProgress();
        // The view's path is appended after the wap host and a slash as is, e.g.
        // "hybrid/product/search/design/7?infoKey=3" keeps its query unchanged.
        String url = String.format("%s/%s", "http://wap.example/v1.2.4", view.getProductUrl());
        send(Request.Method.GET, url, "", ProductListResult.class, new Answer<ProductListResult>() {
            @Override
            public void onAnswer(ProductListResult result) {
                view.setPlpResult(result);
            }
        });
    }
}
