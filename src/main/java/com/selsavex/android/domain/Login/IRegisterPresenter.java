/*
 * Adds register on top of the shared SMS-code flow. The view adds register callbacks to the code
 * and captcha callbacks of IValidateCodeView.
 */
package com.selsavex.android.domain.Login;

import com.selsavex.android.data.entity.User;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

/**
 * Registering with phone number and SMS code.
 */
public interface IRegisterPresenter extends IValidateCodePresenter {

    interface IRegisterView extends BaseValidateCodePresenter.IValidateCodeView {
        void onRegisterSuccess(User user);

        void onRegisterFailure(String msg);

        void onRegisterError();
    }

    void setView(IRegisterView view);

    void getValidateCode();

    /**
     * Sends the params from the view's getRegisterParams.
     */
    void register();
}
