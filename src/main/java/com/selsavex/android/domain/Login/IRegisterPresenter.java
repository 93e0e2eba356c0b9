package com.selsavex.android.domain.Login;

import com.selsavex.android.data.entity.User;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.login.ValidateParams;
import com.selsavex.android.domain.IUiView;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

/**
 * Registering with phone number and SMS code.
 */
public interface IRegisterPresenter extends IValidateCodePresenter {

    interface IRegisterView extends IUiView {
        CaptchaParams getValidateCodeParams();

        void onGetValidateCodeSuccess();

        void onGetValidateCodeFailure(String msg);

        void onGetValidateCodeError();

        /**
         * The server asks for a picture captcha before it sends the code.
         */
        void showCaptcha(String captchaId, String captcha);

        ValidateParams getRegisterParams();

        void onRegisterSuccess(User user);

        void onRegisterFailure(String msg);

        void onRegisterError();
    }

    void setView(IRegisterView view);

    void getValidateCode();

    void register();
}
