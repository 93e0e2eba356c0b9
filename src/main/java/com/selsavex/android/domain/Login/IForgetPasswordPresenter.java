package com.selsavex.android.domain.Login;

import com.selsavex.android.data.entity.User;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

/**
 * A forgotten password: the phone number and its SMS code sign the user in, who then sets a new
 * password.
 */
public interface IForgetPasswordPresenter extends IValidateCodePresenter {

    interface IForgetPasswordView extends BaseValidateCodePresenter.IValidateCodeView {
        void onRestPasswordSuccess(User user);

        void onResetPasswordFailure(String message);

        void onResetPasswordError();
    }

    void setView(IForgetPasswordView view);

    void getValidateCode();

    void initPassword();
}
