/*
 * Fetches secondary strategy data for a decoration-process screen and sends follow toggles, using
 * an interactor that reports to this presenter. The view is fixed when the presenter is built, and
 * both callbacks use it without a null check.
 */
package com.selsavex.android.domain.decoration;

import com.selsavex.android.data.api.home.strategy.SecondaryStrategyInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyResult;

public class DecorationProcessPresenter implements IDecorationProcessPresenter, OnApiListener {

    private SecondaryStrategyInteractor interactor;
    private IDecorationPresenterView view;

    public DecorationProcessPresenter(IDecorationProcessPresenter.IDecorationPresenterView view) {
        this.view = view;
        interactor = new SecondaryStrategyInteractor();
        interactor.setApiListener(this);
    }

    @Override
    public void onApiSuccess(Object result) {
        // Progress is hidden for every reply, even one that is not a SecondaryStrategyResult.
        view.hideProgress();
        if (result instanceof SecondaryStrategyResult) {
            view.setDecorationProcess((SecondaryStrategyResult) result);
        }
    }

    public void attention(String targetUserId, boolean isAttention) {
        if (view == null || interactor == null) {
            return;
        }
        // The follower id comes from the view and the flag is negated, so true sends false.
        interactor.attention(view.getUserId_2(), targetUserId, !isAttention);
    }

    @Override
    public void onApiFailed() {
        view.hideProgress();
    }

    @Override
    public void getDecorationProcessData(String path, String json) {
        interactor.getStrategyTagRequest(path, json);
    }
}
