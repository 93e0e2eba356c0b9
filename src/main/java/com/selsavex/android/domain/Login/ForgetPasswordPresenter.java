package com.selsavex.android.domain.Login;

import com.selsavex.android.data.entity.User;

public class ForgetPasswordPresenter extends BaseValidateCodePresenter<IForgetPasswordPresenter.IForgetPasswordView>
        implements IForgetPasswordPresenter {

    @Override
    public void setView(IForgetPasswordView view) {
        this.view = view;
    }

    /**
     * The number and its code sign the user in; status 200 with a user lets them set a new
     * password.
     */
    @Override
    public void initPassword() {
        interactor.resetPassword(view.getRegisterParams(), new UserListener() {
            @Override
            protected void onSuccess(User user) {
                view.onRestPasswordSuccess(user);
            }

            @Override
            protected void onFailure(String message) {
                view.onResetPasswordFailure(message);
            }

            @Override
            protected void onError() {
                view.onResetPasswordError();
            }
        });
    }
}
