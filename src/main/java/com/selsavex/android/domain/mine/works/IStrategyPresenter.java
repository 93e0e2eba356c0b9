package com.selsavex.android.domain.mine.works;

import com.selsavex.android.data.entity.strategy.StrategyListResult;

/**
 * A designer's strategy articles, page by page.
 */
public interface IStrategyPresenter {

    void setView(IStrategyPresenterView view);

    void onViewDestory();

    void getStrategyLister();

    interface IStrategyPresenterView {
        String getDesignerId();

        /**
         * The JSON body of the list request: {"page_index","page_size","app_version"…}.
         */
        String getRequestBody();

        void setStrategyList(StrategyListResult result);
    }
}
