package com.selsavex.android.domain.mine.mobile;

import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.domain.IUiView;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

/**
 * Binding a phone number on a full screen: check the number, send the SMS code, bind.
 */
public interface IBindMobilePresenter extends IValidateCodePresenter {

    interface IBindMobileView extends IUiView {
        /**
         * Shows a message under the form.
         */
        void showPrompt(String msg);

        String getValidateJson();

        String getSendCaptchaJson();

        String getBindJson();

        void bindSuccess();

        /**
         * The number passed the check: the code is being sent, start the resend countdown.
         */
        void startCountDown();

        /**
         * A request failed: the buttons go back to their normal state.
         */
        void resumeStatus();

        CaptchaParams getValidateCodeParams();

        void showCaptcha(String captchaId, String captcha);
    }

    void setView(IBindMobileView view);

    void getCaptcha();

    void validateMobileNumber();

    void save();
}
