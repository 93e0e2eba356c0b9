package com.selsavex.android.data.api.designer.points;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;

/**
 * The designer's freeze state and the unfreeze request.
 */
public interface IUnFreezeInteractor {

    void setListener(ApiListener listener);

    void getFreezeState(String designerId);

    void unFreezeRequest(String designerId, int userStatus);

    /**
     * Drops the listener, so answers still in flight go nowhere.
     */
    void onViewDestroy();

    interface ApiListener {
        void onApiSuccess(FreezeStateResponse response);

        void onApiFailed();

        void onUnFreezeRequestSuccess(BaseResult result);

        void onUnFreezeRequestFail();
    }
}
