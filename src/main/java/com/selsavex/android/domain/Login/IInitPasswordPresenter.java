package com.selsavex.android.domain.Login;

import com.selsavex.android.data.entity.login.InitPasswordParams;
import com.selsavex.android.domain.IUiView;

/**
 * Setting the password of the signed-in user (after register or a forgotten password).
 */
public interface IInitPasswordPresenter {

    interface IInitPasswordView extends IUiView {
        InitPasswordParams getInitPasswordParams();

        void onInitPasswordSuccess();

        void onInitPasswordFailure(String errorMessage);

        void onInitPasswordError();
    }

    void setView(IInitPasswordView view);

    void initPassword();
}
