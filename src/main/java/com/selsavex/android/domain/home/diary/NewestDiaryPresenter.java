/*
 * Forwards newest-diary requests to an interactor and hands the response or failure back to the
 * view, hiding progress in both cases. The interactor is created and given this presenter as
 * listener inside setView. Until setView has run, getNewestDiaryList does nothing, and after
 * onViewDestroy both requests and callbacks are dropped.
 */
package com.selsavex.android.domain.home.diary;

import com.selsavex.android.data.api.home.diary.INewestDiaryInteractor;
import com.selsavex.android.data.api.home.diary.NewestDiaryinteractor;
import com.selsavex.android.data.entity.home.NewestDiaryResponse;

public class NewestDiaryPresenter implements INewestDiaryPresenter, INewestDiaryInteractor.INewestDiaryApiListener {

    private NewestDiaryView view;
    private INewestDiaryInteractor interactor;

    @Override
    public void setView(NewestDiaryView view) {
        this.view = view;
        // Each setView call builds a fresh interactor and replaces any earlier one.
        interactor = new NewestDiaryinteractor();
        interactor.setListener(this);
    }

    @Override
    public void onViewDestroy() {
        this.view = null;
        this.interactor = null;
    }

    @Override
    public void getNewestDiaryList(String params) {
        if (interactor != null) {
            interactor.getNewestDiaryList(params);
        }
    }

    @Override
    public void onGetNewestDiaryFailed() {
        if (view != null) {
            view.hideProgress();
            view.onGetNewestDiaryFailed();
        }
    }

    @Override
    public void onGetNewestDiarySuccess(NewestDiaryResponse response) {
        if (view != null) {
            view.hideProgress();
            view.setNewestDiaryResult(response, false);
        }
    }
}
