/*
 * Posts the params the view supplies and maps the answer onto the view's three password callbacks.
 * setView must come before initPassword, because the call reads the view at once.
 */
package com.selsavex.android.domain.Login;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.login.LoginInteractor;
import com.selsavex.android.data.entity.StatusResult;

public class InitPasswordPresenter implements IInitPasswordPresenter {

    private IInitPasswordView view;
    private LoginInteractor interactor;

    public InitPasswordPresenter() {
        interactor = new LoginInteractor();
    }

    @Override
    public void setView(IInitPasswordView view) {
        this.view = view;
    }

    @Override
    public void initPassword() {
        interactor.initPassword(view.getInitPasswordParams(), new OnApiListener<StatusResult>() {
            @Override
            public void onApiSuccess(String tag, StatusResult result) {
                // An answer that arrives after setView(null) is dropped.
                if (view == null) {
                    return;
                }
                if (result != null && result.getStatusCode() == 200) {
                    view.onInitPasswordSuccess();
                } else {
                    // A null answer counts as a failure with a null message, not as an error.
                    view.onInitPasswordFailure(result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view == null) {
                    return;
                }
                // Transport failure: the statusCode and the exception are not passed on to the
                // view.
                view.onInitPasswordError();
            }
        });
    }
}
