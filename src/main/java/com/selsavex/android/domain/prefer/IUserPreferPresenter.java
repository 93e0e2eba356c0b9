package com.selsavex.android.domain.prefer;

import com.selsavex.android.domain.IUiView;

/**
 * The styles a new user likes, sent for the device.
 */
public interface IUserPreferPresenter {

    void setUserPreferView(IUserPreferView view);

    void submitUserPrefer();

    interface IUserPreferView extends IUiView {
        /**
         * The picked styles, comma separated, e.g. "现代,北欧".
         */
        String getInterestValues();

        String getDeviceId_2();

        void onSubmitSuccess();

        void onSubmitFailure();
    }
}
