package com.selsavex.android.domain.Login;

import com.selsavex.android.data.entity.User;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.login.FastLoginParams;
import com.selsavex.android.data.entity.login.LoginParams;
import com.selsavex.android.domain.IUiView;

/**
 * Sign-in with password (or a QQ, WeChat or Weibo token) and with phone and SMS code.
 */
public interface ILogin3Presenter {

    interface ILoginView extends IUiView {
        CaptchaParams getValidateCodeParams();

        /**
         * Params of the password or third-party sign-in.
         */
        LoginParams getLoginParams();

        FastLoginParams getFastLoginParams();

        void onLoginSuccess(User user);

        void onLoginFailureWithPassword(String message);

        void onLoginFailureWithPhone(String message);

        void onLoginError();

        void onGetValidateCodeError();

        void onGetValidateCodeFailure(String message);

        void onGetValidateCodeSuccess();

        void showCaptcha(String captchaId, String captcha);
    }

    void setView(ILoginView view);

    void login();

    void fastLogin();
}
