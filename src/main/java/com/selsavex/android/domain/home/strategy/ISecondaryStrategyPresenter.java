package com.selsavex.android.domain.home.strategy;

import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyListResult;
import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyResult;
import com.selsavex.android.domain.IUiView;

/**
 * A strategy list by stage, space or style: its banner, tags and first articles, then more
 * articles page by page.
 */
public interface ISecondaryStrategyPresenter {

    void getSecondaryStrategyData();

    void getSecondaryStrategyList();

    interface ISecondaryStrategyView extends IUiView {
        /**
         * "stage", "space" or "style".
         */
        String getUrlPath();

        String getDataJson();

        String getListJson();

        void showSecondaryData(SecondaryStrategyResult result);

        void showSecondaryList(SecondaryStrategyListResult result);
    }
}
