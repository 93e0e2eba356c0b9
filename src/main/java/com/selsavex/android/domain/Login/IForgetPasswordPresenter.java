package com.selsavex.android.domain.Login;

import com.selsavex.android.data.entity.User;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.login.ValidateParams;
import com.selsavex.android.domain.IUiView;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

/**
 * A forgotten password: the phone number and its SMS code sign the user in, who then sets a new
 * password.
 */
public interface IForgetPasswordPresenter extends IValidateCodePresenter {

    interface IForgetPasswordView extends IUiView {
        CaptchaParams getValidateCodeParams();

        void onGetValidateCodeSuccess();

        void onGetValidateCodeFailure(String message);

        void onGetValidateCodeError();

        void showCaptcha(String captchaId, String captcha);

        ValidateParams getRegisterParams();

        void onRestPasswordSuccess(User user);

        void onResetPasswordFailure(String message);

        void onResetPasswordError();
    }

    void setView(IForgetPasswordView view);

    void getValidateCode();

    void initPassword();
}
