/*
 * Fetches a designer's freeze state and sends an unfreeze request. Progress and results reach the
 * view through UnFreezeInteractor's listener callbacks. After onViewDestroy the view is null, so
 * every request and callback returns early.
 */
package com.selsavex.android.domain.designer.points;

import com.selsavex.android.data.api.designer.points.IUnFreezeInteractor;
import com.selsavex.android.data.api.designer.points.UnFreezeInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;

/**
 * 解冻presenter
 */

public class UnFreezePresenter implements IUnFreezePresenter, IUnFreezeInteractor.ApiListener {

    private IUnFreezePresenter.IUnFreezeView view;
    private IUnFreezeInteractor interactor = new UnFreezeInteractor();

    public UnFreezePresenter() {
        interactor.setListener(this);
    }

    @Override
    public void setView(IUnFreezeView unFreezeView) {
        view = unFreezeView;
    }

    @Override
    public void onViewDestroy() {
        view = null;
        if (interactor != null) {
            interactor.onViewDestroy();
            interactor = null;
        }
    }

    @Override
    public void getFreezeState() {
        // Only the view is checked. onViewDestroy clears the view before the interactor, so a null
        // view also covers a destroyed interactor, unless setView is called again afterwards.
        if (view == null) {
            return;
        }
        String deignerId = view.getDesignerId();
        if (deignerId == null || deignerId.length() == 0) {
            return;
        }
        view.showProgress();
        interactor.getFreezeState(deignerId);
    }

    /**
     * Takes the designer id from the caller rather than from the view, and forwards userStatus
     * unchanged. A null or empty id sends nothing and shows no progress.
     */
    @Override
    public void unFreezeRequest(String deignerId, int userStatus) {
        if (view == null) {
            return;
        }
        if (deignerId == null || deignerId.length() == 0) {
            return ;
        }
        view.showProgress();
        interactor.unFreezeRequest(deignerId, userStatus);
    }

    @Override
    public void onApiFailed() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onApiSuccess(FreezeStateResponse response) {
        if (view != null) {
            view.hideProgress();
            view.onGetFresszeStateSuccess(response);
        }
    }

    @Override
    public void onUnFreezeRequestFail() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onUnFreezeRequestSuccess(BaseResult result) {
        if (view != null) {
            view.hideProgress();
            // A reply that does not report success only hides the progress. The view hears nothing
            // else about it.
            if (result.isSuccess()) {
                view.onUnFreezeRequestSuccess(result);
            }
        }
    }
}
