package com.selsavex.android.domain.Login;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.login.LoginInteractor;
import com.selsavex.android.data.entity.login.UserResult;

public class Login3Presenter implements ILogin3Presenter {

    private ILoginView view;
    private LoginInteractor interactor;

    public Login3Presenter() {
        interactor = new LoginInteractor();
    }

    @Override
    public void setView(ILoginView view) {
        this.view = view;
    }

    @Override
    public void login() {
        interactor.login(view.getLoginParams(), new LoginListener(false));
    }

    @Override
    public void fastLogin() {
        interactor.login(view.getFastLoginParams(), new LoginListener(true));
    }

    /**
     * Status 200 with a user signs in; any other answer is a failure with the server's message,
     * reported for the phone form or the password form.
     */
    private class LoginListener implements OnApiListener<UserResult> {
        private final boolean withPhone;

        LoginListener(boolean withPhone) {
            this.withPhone = withPhone;
        }

        @Override
        public void onApiSuccess(String tag, UserResult result) {
            // The view may have been cleared with setView(null) while the request was in flight.
            if (view == null) {
                return;
            }
            if (result != null && result.getStatusCode() == 200 && result.getUser() != null) {
                view.onLoginSuccess(result.getUser());
            } else {
                String message = result == null ? null : result.getMsg();
                if (withPhone) {
                    view.onLoginFailureWithPhone(message);
                } else {
                    view.onLoginFailureWithPassword(message);
                }
            }
        }

        @Override
        public void onApiFailure(String tag, int statusCode, Exception e) {
            if (view == null) {
                return;
            }
            view.onLoginError();
        }
    }
}
