package com.selsavex.android.data.api.designer.points;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;

/**
 * The designer's freeze state and the freeze request.
 */
public interface IFreezeStateInteractor {

    void setListener(ApiListener listener);

    void getFreezeState(String designerId);

    void freezeRequest(String designerId);

    /**
     * Drops the listener, so answers still in flight go nowhere.
     */
    void onViewDestroy();

    interface ApiListener {
        void onGetStateSuccess(FreezeStateResponse response);

        void onGetStateFailed();

        void onFreezeSuccess(BaseResult result);

        void onFreezeFailed();
    }
}
