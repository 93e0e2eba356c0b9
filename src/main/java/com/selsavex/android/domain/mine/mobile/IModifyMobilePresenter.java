package com.selsavex.android.domain.mine.mobile;

import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.domain.IUiView;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

/**
 * Changing the bound phone number: confirm the old one by code (or sign in with it), then bind
 * the new one.
 */
public interface IModifyMobilePresenter extends IValidateCodePresenter {

    interface IModifyMobileView extends IUiView {
        void setBack();

        void showNormal();

        void showError(String message);

        String getSendCaptchaJson();

        void sendCaptchaSuccess();

        void sendCaptchaFailed();

        String getLoginJson();

        String getUpdateJson();

        void unBindSuccess(StatusResult result);

        void loginFailed();

        void updateSuccess();

        void updateFailed();

        /**
         * The buttons go back to their normal state.
         */
        void resetStatus();

        String getVerifyJson();

        void verifySuccess();

        void verifyFailed();

        CaptchaParams getValidateCodeParams();

        void showCaptcha(String captchaId, String captcha);
    }

    void setView(IModifyMobileView view);

    void getCaptcha();

    void quickLogin();

    void updateMobile();

    void doVerifyMobile();
}
