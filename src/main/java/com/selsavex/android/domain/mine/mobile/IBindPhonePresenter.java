package com.selsavex.android.domain.mine.mobile;

import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.domain.IUiView;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

/**
 * Binding a phone number in two steps: the number (checked by the server), then the SMS code.
 */
public interface IBindPhonePresenter extends IValidateCodePresenter {

    interface IBindPhoneView extends IUiView {
        String getValidateJson();

        String getCaptchaJson();

        String getBindPhoneJson();

        /**
         * The number is free: show the code step.
         */
        void showCodeView();

        /**
         * The number belongs to another account already.
         */
        void hasBinded();

        void getCodeSuccess();

        void bindSuccess();

        void showToast(String message);

        CaptchaParams getValidateCodeParams();

        void showCaptcha(String captchaId, String captcha);
    }

    void setView(IBindPhoneView view);

    void getCaptcha();

    void validateMobileNumber();

    void bindMobile();

    void updateMobile();
}
