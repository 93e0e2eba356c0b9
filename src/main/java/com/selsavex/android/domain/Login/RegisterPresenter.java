/*
 * Registers with the view's params through the shared BaseValidateCodePresenter flow;
 * getValidateCode and the captcha retry come from the base class.
 */
package com.selsavex.android.domain.Login;

import com.selsavex.android.data.entity.User;

public class RegisterPresenter extends BaseValidateCodePresenter<IRegisterPresenter.IRegisterView>
        implements IRegisterPresenter {

    @Override
    public void setView(IRegisterView view) {
        this.view = view;
    }

    @Override
    public void register() {
        // Before onSuccess runs, UserListener has already checked that the view is set and that
        // the status is 200 with a user.
        interactor.register(view.getRegisterParams(), new UserListener() {
            @Override
            protected void onSuccess(User user) {
                view.onRegisterSuccess(user);
            }

            @Override
            protected void onFailure(String message) {
                view.onRegisterFailure(message);
            }

            @Override
            protected void onError() {
                view.onRegisterError();
            }
        });
    }
}
