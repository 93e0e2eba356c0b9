/*
 * Requests a freeze for a designer and fetches the current freeze state. FreezeStateInteractor
 * callbacks are wired to a view that has a progress indicator. Each request shows progress only
 * after its guards pass, and each callback hides it, so progress is always paired with a sent
 * request. onViewDestroy detaches both sides, and after it every request and callback returns
 * early.
 */
package com.selsavex.android.domain.designer.points;

import com.selsavex.android.data.api.designer.points.FreezeStateInteractor;
import com.selsavex.android.data.api.designer.points.IFreezeStateInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;

/**
 * 冻结prsenter
 */

public class FreezeStatePresenter implements IFreezeStatePresenter, IFreezeStateInteractor.ApiListener {

    private IFreezeStatePresenter.IFreezeView view;
    private IFreezeStateInteractor interactor = new FreezeStateInteractor();

    public FreezeStatePresenter() {
        interactor.setListener(this);
    }

    @Override
    public void setView(IFreezeView freezeView) {
        view = freezeView;
    }

    @Override
    public void onViewDestroy() {
        view = null;
        // The interactor releases its own resources before it is dropped. A second call finds it
        // null and skips this step.
        if (interactor != null) {
            interactor.onViewDestroy();
            interactor = null;
        }
    }

    @Override
    public void freezeRequest() {
        if (interactor == null || view == null) {
            return;
        }
        String deignerId = view.getDesignerId();
        // A null or empty designer id sends nothing and leaves the progress hidden.
        if (deignerId == null || deignerId.length() == 0) {
            return;
        }
        view.showProgress();
        interactor.freezeRequest(deignerId);
    }

    @Override
    public void getFreezeState() {
        if (interactor == null || view == null) {
            return;
        }
        String deignerId = view.getDesignerId();
        if (deignerId == null || deignerId.length() == 0) {
            return;
        }
        view.showProgress();
        interactor.getFreezeState(deignerId);
    }

    @Override
    public void onFreezeFailed() {
        if (view == null) {
            return;
        }
        //冻结失败
        view.hideProgress();
    }

    @Override
    public void onFreezeSuccess(BaseResult result) {
        if (view == null) {
            return;
        }
        //冻结成功
        view.hideProgress();
        // Progress is hidden on any reply. The view is told of success only when the result itself
        // reports success.
        if (result.isSuccess()) {
            view.onFreezeSuccess();
        }
    }

    @Override
    public void onGetStateFailed() {
        if (view == null) {
            return;
        }
        //获取信息失败
        view.hideProgress();
    }

    @Override
    public void onGetStateSuccess(FreezeStateResponse response) {
        if (view == null) {
            return;
        }
        //获取信息成功
        view.hideProgress();
        view.onGetFresszeStateSuccess(response);
    }
}
