/*
 * Loads a strategy list's head data through SecondaryStrategyInteractor and its article pages with
 * a Volley request built here. Both answers are routed into the same onApiSuccess and onApiFailed,
 * and onApiSuccess tells them apart by result class. The view is given to the constructor and is
 * read for its path and request bodies each time a call is made.
 */
package com.selsavex.android.domain.home.strategy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.home.strategy.SecondaryStrategyInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyListResult;
import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyResult;

/**
 * The first load shows the progress; later pages come in quietly.
 */
public class SecondaryStrategyPresenter implements ISecondaryStrategyPresenter, OnApiListener {

    private ISecondaryStrategyView view;
    private SecondaryStrategyInteractor interactor;

    public SecondaryStrategyPresenter(ISecondaryStrategyView view) {
        this.view = view;
        interactor = new SecondaryStrategyInteractor();
        // The interactor reports head data and failures back through this presenter's
        // OnApiListener methods.
        interactor.setApiListener(this);
    }

    @Override
    public void getSecondaryStrategyData() {
        view.showProgress();
        interactor.getStrategyTagRequest(view.getUrlPath(), view.getDataJson());
    }

    /**
     * POST /hybrid/strategy/{path}/article/list with the view's list body
     * {"page_index","page_size","id"}.
     */
    @Override
    public void getSecondaryStrategyList() {
        // The view's path is put into the address, e.g. "style" gives
        // .../hybrid/strategy/style/article/list on the wap host.
        String url = String.format("%s/hybrid/strategy/%s/article/list", "http://wap.example/v1.2.4", view.getUrlPath());
        JsonRequest<SecondaryStrategyListResult> request = new JsonRequest<>(Request.Method.POST, url,
                SecondaryStrategyListResult.class, view.getListJson(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors and responses are passed into the same listener methods the
                // interactor uses, so both requests share one dispatch.
                onApiFailed();
            }
        }, new Response.Listener<SecondaryStrategyListResult>() {
            @Override
            public void onResponse(SecondaryStrategyListResult response) {
                onApiSuccess(response);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void onApiSuccess(Object result) {
        if (view == null) {
            return;
        }
        // The progress is hidden for both answer types, and this is what ends the progress shown
        // by getSecondaryStrategyData.
        view.hideProgress();
        if (result instanceof SecondaryStrategyResult) {
            view.showSecondaryData((SecondaryStrategyResult) result);
        } else if (result instanceof SecondaryStrategyListResult) {
            view.showSecondaryList((SecondaryStrategyListResult) result);
        }
    }

    @Override
    public void onApiFailed() {
        if (view == null) {
            return;
        }
        view.hideProgress();
        view.showFailedToast();
    }
}
