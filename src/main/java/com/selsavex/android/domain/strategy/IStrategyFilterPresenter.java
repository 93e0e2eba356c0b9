/*
 * Contract for the labelled strategy list. The view supplies user, device, paging and the chosen
 * labels. It gets back either a page through setStrategyList or a call to getStrategyListFailure.
 */
package com.selsavex.android.domain.strategy;

import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.strategy.StrategyListResult;

import java.util.ArrayList;

/**
 * Strategies filtered by labels, page by page.
 */
public interface IStrategyFilterPresenter {

    void setView(IStrategyFilterView view);

    void getStrategyList();

    /**
     * Unlike the other views here, it does not extend IUiView, so the presenter has no toast or
     * progress to show through it.
     */
    interface IStrategyFilterView {
        String getUserId_2();

        String device();

        int pageIndex();

        int pageSize();

        ArrayList<Label> getFilterLabels();

        void setStrategyList(StrategyListResult result);

        void getStrategyListFailure();
    }
}
