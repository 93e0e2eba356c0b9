package com.selsavex.android.domain.home.strategy;

import com.selsavex.android.data.entity.new_strategy.HomeStrategyListResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;

/**
 * The strategy home: its head and the "designer talking" articles.
 */
public interface IHomeStrategyPresenter {

    /**
     * Loads the head and the current page of articles.
     */
    void getHomeStrategyData();

    /**
     * Loads the page of articles the view's getParamJson names.
     */
    void getDesignerAnalysisData();

    void refresh();

    interface IHomeStrategyView {

        void showProgress();

        void hideProgress();

        void showFailedToast();

        /**
         * Body of the article list request.
         */
        String getParamJson();

        void showHomeStrategyData(HomeStrategyResult result, boolean isCache);

        void showHomeStrategyListData(HomeStrategyListResult result, boolean isCache);
    }
}
