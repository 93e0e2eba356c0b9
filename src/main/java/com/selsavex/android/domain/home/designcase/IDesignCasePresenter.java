/*
 * Declares the design-case channel's presenter and the view it reports to. Filter choices, a
 * banner and pages of cases are requested, and each answer comes back through a setter on
 * DesignCaseView. Results carry flags saying whether they came from the cache, and the case list
 * also echoes the isLoadMore flag of its request.
 */
package com.selsavex.android.domain.home.designcase;

import android.content.Context;

import com.selsavex.android.data.entity.home.AnliListResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.ListReCommendResult;
import com.selsavex.android.data.entity.home.TopReCommendResult;
import com.selsavex.android.data.entity.showhome.DesignCaseBannerResult;

/**
 * The design-case channel and its lists.
 */
public interface IDesignCasePresenter {

    void setView(DesignCaseView view);

    void getFilterData();

    /**
     * One page of cases; filterStr is the request body. isLoadMore is handed back with the answer.
     */
    void getDesignCaseList(String filterStr, boolean isLoadMore);

    void getDesignCaseBanner();

    interface DesignCaseView {

        void hideProgress();

        void showFailedToast();

        /**
         * A request failed.
         */
        void onFailure();

        void setFilterResult(FilterResult result);

        void setDesignCaseBanner(DesignCaseBannerResult result);

        /**
         * isLoadMore is the flag passed to getDesignCaseList for this page.
         */
        void setDesignCaseList(AnliListResult result, boolean isLoadMore, boolean fromCache);

        void setTopReCommendResult(TopReCommendResult result, boolean fromCache);

        void setListReCommendResult(ListReCommendResult result);

        void onListReComendFailed();

        String getUserId();

        String getDeviceId();

        Context getContext();
    }
}
