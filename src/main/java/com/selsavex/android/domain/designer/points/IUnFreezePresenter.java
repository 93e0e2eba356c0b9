package com.selsavex.android.domain.designer.points;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;

/**
 * Unfreezing a designer's order taking.
 */
public interface IUnFreezePresenter {

    void setView(IUnFreezeView view);

    void onViewDestroy();

    void getFreezeState();

    /**
     * userStatus is the freeze status being lifted (1 self freeze, 2 punishment paid with points).
     */
    void unFreezeRequest(String designerId, int userStatus);

    interface IUnFreezeView {
        String getDesignerId();

        void showProgress();

        void hideProgress();

        void onGetFresszeStateSuccess(FreezeStateResponse response);

        void onUnFreezeRequestSuccess(BaseResult result);
    }
}
