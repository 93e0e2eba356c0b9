/*
 * Loads header data and a designer-analysis list through an interactor and shows each result on
 * the view according to its runtime type. The view is fixed at construction, and the presenter
 * registers itself as the interactor's listener. A progress indicator is shown only while
 * isFirstLoad is true. The first successful response of either kind clears that flag and hides the
 * indicator, so later refreshes run without it.
 */
package com.selsavex.android.domain.home.strategy;

import com.selsavex.android.data.api.home.strategy.HomeStrategyInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyListResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;

public class HomeStrategyPresenter implements IHomeStrategyPresenter, OnApiListener{
    private IHomeStrategyView view;
    private HomeStrategyInteractor interactor;
    private boolean isFirstLoad = true;
    public HomeStrategyPresenter(IHomeStrategyView view) {
        this.view = view;
        interactor = new HomeStrategyInteractor();
        interactor.setApiListener(this);
    }

    @Override
    public void getHomeStrategyData() {
        if(isFirstLoad){
            view.showProgress();
        }
        // Both requests go out on every call, and the designer-analysis one takes its parameters
        // from view.getParamJson at this moment.
        interactor.getHomeHeaderData();
        getDesignerAnalysisData();
    }

    @Override
    public void getDesignerAnalysisData() {
        interactor.getDesignerAnalysisData(view.getParamJson());
    }

    @Override
    public void refresh() {
        getHomeStrategyData();
    }

    @Override
    public void onApiSuccess(Object result) {
        if(view==null)return;
        if(isFirstLoad){
            isFirstLoad = false;
            view.hideProgress();
        }
        // A result of any other type still ends the first-load state but updates nothing else.
        if(result instanceof HomeStrategyResult){
            view.showHomeStrategyData((HomeStrategyResult)result, false);
        }else if(result instanceof HomeStrategyListResult){
            view.showHomeStrategyListData((HomeStrategyListResult)result, false);
        }
    }

    @Override
    public void onApiFailed() {
        view.hideProgress();
    }
}
