/*
 * Loads a designer's strategy list. getStrategyLister sends the view's designer id and request
 * body to the interactor, which calls getStrategySuccess, and the result is passed on to the view.
 * onViewDestory drops both references, so later requests are ignored and late results are
 * discarded.
 */
package com.selsavex.android.domain.mine.works;

import com.selsavex.android.data.api.works.IStrategyInteractor;
import com.selsavex.android.data.api.works.StrategyInteractor;
import com.selsavex.android.data.entity.strategy.StrategyListResult;

public class StrategyPresenter implements IStrategyPresenter, IStrategyInteractor.ApiListener {
    private IStrategyInteractor interactor;
    private IStrategyPresenterView view;

    public StrategyPresenter() {
        interactor = new StrategyInteractor();
        interactor.setListener(this);
    }


    @Override
    public void setView(IStrategyPresenterView view) {
        this.view = view;
    }

    @Override
    public void onViewDestory() {
        // Clearing the view makes getStrategySuccess skip delivery, because it checks for null
        // before touching the view.
        this.view = null;
        this.interactor = null;
    }

    @Override
    public void getStrategyLister() {
        if (interactor != null && view != null)
            interactor.getStrategyLister(view.getDesignerId(), view.getRequestBody());
    }

    @Override
    public void getStrategySuccess(StrategyListResult result) {
        if (view != null)
            view.setStrategyList(result);
    }

    @Override
    public void getStrategyFail() {

    }

}
