package com.selsavex.android.data.api.mine.campaign;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Switches the grab-campaign push reminder of a designer on or off.
 */
public interface IReminderSettingInteractor {

    void setApiListener(OnOpenOrCloseListener listener);

    void openPushConfigRequest(String designerId);

    void closePushConfigRequest(String designerId);

    interface OnOpenOrCloseListener {
        void onOpenSuccess(BaseResult result);

        void onCloseSuccess(BaseResult result);

        void onApiFailed();
    }
}
