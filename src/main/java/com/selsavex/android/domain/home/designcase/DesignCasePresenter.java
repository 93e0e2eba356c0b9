/*
 * Feeds the design-case home screen. Filter options, pages of the case list, the banner, and top
 * and list recommendations are all requested through one interactor, which reports back through
 * the listener methods here. Results reach the screen only after setView; clean() drops the view
 * and interactor. getFilterData and getDesignCaseList do not check for a null interactor, unlike
 * the banner and recommendation calls.
 */
package com.selsavex.android.domain.home.designcase;

import com.selsavex.android.data.api.home.designCase.DesignCaseInteractor;
import com.selsavex.android.data.entity.home.AnliListResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.ListReCommendResult;
import com.selsavex.android.data.entity.home.TopReCommendResult;
import com.selsavex.android.data.entity.showhome.DesignCaseBannerResult;

public class DesignCasePresenter implements IDesignCasePresenter, DesignCaseInteractor.OnDesignCaseApiListener {

    private DesignCaseView view;
    private DesignCaseInteractor interactor;

    public DesignCasePresenter() {
        interactor = new DesignCaseInteractor();
        interactor.setApiListener(this);
    }

    @Override
    public void getFilterData() {
        interactor.getFilterData();
    }

    /**
     * isLoadMore is passed through and handed back in onApiSuccess(response, isLoadMore), so the
     * view can tell a further page from a fresh load.
     */
    @Override
    public void getDesignCaseList(String filterStr, boolean isLoadMore) {
        interactor.getDesignCase(filterStr, isLoadMore);
    }

    @Override
    public void setView(DesignCaseView view) {
        this.view = view;
    }

    @Override
    public void getDesignCaseBanner() {
        if(interactor == null){
            return;
        }
        interactor.getDesignCaseBanner();
    }

    @Override
    public void onFilterDataSuccess(FilterResult filterResult) {
        if (view == null) {
            return;
        }
        view.setFilterResult(filterResult);
    }

    @Override
    public void onFilterDataFailed() {
        if (view == null) {
            return;
        }
        view.showFailedToast();
    }

    @Override
    public void onListReCommendFailed() {
        if (view == null) {
            return;
        }
        view.onListReComendFailed();
    }

    /**
     * Only an AnliListResult is shown, always with false as the third argument. Other types are
     * ignored without hiding progress.
     */
    @Override
    public void onApiSuccess(Object response, boolean isLoadMore) {
        if (view == null) {
            return;
        }
        if (response instanceof AnliListResult) {
            view.hideProgress();
            view.setDesignCaseList((AnliListResult) response, isLoadMore, false);
        }
    }

    public void clean() {
        view = null;
        interactor = null;
    }

    /**
     * The checks are independent ifs, and progress is hidden for any response, including one that
     * matches none of the three types.
     */
    @Override
    public void onApiSuccess(Object response) {
        if (view == null) {
            return;
        }
        view.hideProgress();
        if (response instanceof DesignCaseBannerResult) {
            view.setDesignCaseBanner((DesignCaseBannerResult) response);
        }
        if (response instanceof TopReCommendResult) {
            view.setTopReCommendResult((TopReCommendResult) response, false);
        }
        if (response instanceof ListReCommendResult) {
            view.setListReCommendResult((ListReCommendResult) response);
        }
    }

    /**
     * A general failure shows the toast and also calls onFailure, so the view gets both.
     */
    @Override

    public void onApiFailed() {
        if (view == null) {
            return;
        }
        view.showFailedToast();
        view.onFailure();
    }

    public void getTopReCommend() {
        if(interactor == null){
            return;
        }
        interactor.getTopRecommend();
    }

    public void getListReComend() {
        if(interactor == null){
            return;
        }
        interactor.getListRecommend();
    }
}
