/*
 * Relays diary-list and filter-data requests from a view to an interactor created along with the
 * presenter, and routes the interactor's callbacks back to the view. The constructor registers the
 * presenter as the interactor's listener, so results arrive through the on-methods. The diary
 * callbacks hide progress before handing over their outcome. Each callback checks the view for
 * null, so results that arrive before setView or after onViewDestroy are dropped.
 */
package com.selsavex.android.domain.home.diary;

import com.selsavex.android.data.api.home.diary.HomeDiaryInteractor;
import com.selsavex.android.data.api.home.diary.IHomeDiaryInteractor;
import com.selsavex.android.data.entity.home.DiaryResult;
import com.selsavex.android.data.entity.home.FilterResult;

public class HomeDiaryPresenter implements IHomeDiaryPresenter, IHomeDiaryInteractor.IHomeApiListener {

    private IHomeDiaryPresenter.IHomeDiaryView homeDiaryView;
    /**
     * Built by the field initializer, so it already exists when the constructor body registers
     * this presenter as its listener.
     */
    private IHomeDiaryInteractor iHomeInteractor = new HomeDiaryInteractor();

    @Override
    public void setView(IHomeDiaryView homeDiaryView) {
        this.homeDiaryView = homeDiaryView;
    }

    @Override
    public void onViewDestroy() {
        // With the interactor cleared, getDiaryList skips its request, and with the view cleared,
        // later callbacks reach nothing.
        this.iHomeInteractor = null;
        this.homeDiaryView = null;
    }

    @Override
    public void getFilterData() {
        iHomeInteractor.getfilterdata();
    }

    @Override
    public void getDiaryList (String params, boolean isReFresh) {
        if (iHomeInteractor != null) {
            iHomeInteractor.getDiaryList(params, isReFresh);
        }
    }

    public HomeDiaryPresenter () {
        iHomeInteractor.setListener(this);
    }

    @Override
    public void onFilterDataFailed() {
    }

    @Override
    public void onFilterDataSuccess(FilterResult result) {
        if (homeDiaryView != null) {
            homeDiaryView.setFilterResult(result);
        }
    }

    @Override
    public void onGetDiaryFailed() {
        if (homeDiaryView != null) {
            homeDiaryView.hideProgress();
            homeDiaryView.onGetDiaryFailed();
        }
    }

    @Override
    public void onGetDiarySuccess(DiaryResult result, boolean isReFresh) {
        if (homeDiaryView != null) {
            homeDiaryView.hideProgress();
            // isReFresh is passed through exactly as the interactor returned it, and the third
            // argument is a fixed false here.
            homeDiaryView.setDiaryList(result, isReFresh, false);
        }
    }
}
