/*
 * Declares the change-phone presenter contract, extending IValidateCodePresenter. The nested view
 * supplies the request JSON for verify, code and update calls and reacts to their results.
 */
package com.selsavex.android.domain.mine.mobile;

import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.domain.IUiView;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

public interface IChangBindPhonePresenter extends IValidateCodePresenter {

    interface IChangePhoneView extends IUiView {
        void getCodeSuccess();       //短信验证码发送成功

        void updatePhoneSuccess();   //替换手机成功

        void updatePhoneFailed();   //替换手机失败

        String getCaptchaJson();

        void showCaptcha(String captchaId, String captcha);

        String getVerifyMobileJson();

        void onVerifySuccess();

        String getUpdatePhoneJson();

        void showToast(String message);

        /**
         * The presenter sets the captcha answer and id on the returned object before sending it.
         */
        CaptchaParams getValidateCodeParams();
    }

    void setView(IChangePhoneView view);

    void getCaptcha();

    void verifyOldMobile();

    void updateMobile();

}
