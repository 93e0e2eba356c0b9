/*
 * Presenter contract for freezing a designer's order taking: the state and the freeze request both
 * use the view's designer id, and onViewDestroy is called when the view goes away.
 */
package com.selsavex.android.domain.designer.points;

import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;

/**
 * Freezing a designer's order taking.
 */
public interface IFreezeStatePresenter {

    void setView(IFreezeView view);

    void onViewDestroy();

    void freezeRequest();

    void getFreezeState();

    interface IFreezeView {
        String getDesignerId();

        void showProgress();

        void hideProgress();

        void onGetFresszeStateSuccess(FreezeStateResponse response);

        void onFreezeSuccess();
    }
}
