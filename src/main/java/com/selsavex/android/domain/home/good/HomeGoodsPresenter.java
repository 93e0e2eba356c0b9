/*
 * Requests one page of goods articles using paging and identity values read from the view, and
 * returns the answer or the failure to it.
 */
package com.selsavex.android.domain.home.good;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.home.good.HomeGoodsInteractor;
import com.selsavex.android.data.entity.strategy.StrategyListResult;

/**
 * Asks HomeGoodsInteractor for the page the view names and hands the answer back.
 */
public class HomeGoodsPresenter implements IHomeGoodsPresenter {

    private IHomeGoodsView view;
    private final HomeGoodsInteractor interactor = new HomeGoodsInteractor();

    @Override
    public void setView(IHomeGoodsView view) {
        this.view = view;
    }

    @Override
    public void getGoods() {
        // The request parameters come from the view, so nothing is sent without one.
        if (view == null) {
            return;
        }
        interactor.getGoods(view.pageIndex(), view.pageSize(), view.getDeviceId(), view.getUserId(),
                new OnApiListener<StrategyListResult>() {
                    @Override
                    public void onApiSuccess(String tag, StrategyListResult result) {
                        // Checked again because the view may have been cleared while the request
                        // was in flight; network answers are passed with isCache false.
                        if (view != null) {
                            view.getDataSuccess(result, false);
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (view != null) {
                            view.getDataFailure();
                        }
                    }
                });
    }
}
