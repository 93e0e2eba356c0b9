package com.selsavex.android.domain.mine.campaign;

import com.selsavex.android.domain.IUiView;

/**
 * Switches the grab reminder of the designer on or off.
 */
public interface IReminderSettingPresenter {

    void setView(IReminderSettingView view);

    void openUserPushConfig();

    void closeUserPushConfig();

    interface IReminderSettingView extends IUiView {
        String getDesignerId();

        void showSuccessToast(String tipMsg);

        String getOpenSuccessMsg();

        String getCloseSuccessMsg();
    }
}
