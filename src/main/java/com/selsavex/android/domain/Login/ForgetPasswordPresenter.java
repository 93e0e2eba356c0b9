package com.selsavex.android.domain.Login;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.login.LoginInteractor;
import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;
import com.selsavex.android.data.entity.login.UserResult;

public class ForgetPasswordPresenter implements IForgetPasswordPresenter {

    private IForgetPasswordView view;
    private LoginInteractor interactor;

    public ForgetPasswordPresenter() {
        interactor = new LoginInteractor();
    }

    @Override
    public void setView(IForgetPasswordView view) {
        this.view = view;
    }

    /**
     * Status 200 means the code was sent. Otherwise a picture captcha in the answer is shown, or
     * else the server's message.
     */
    @Override
    public void getValidateCode() {
        interactor.getValidateCode(view.getValidateCodeParams(), new OnApiListener<CaptchaResult>() {
            @Override
            public void onApiSuccess(String tag, CaptchaResult result) {
                if (view == null) {
                    return;
                }
                if (result != null && result.getStatusCode() == 200) {
                    view.onGetValidateCodeSuccess();
                    return;
                }
                CaptchaEntity captcha = result == null ? null : result.getCaptcha_result();
                if (captcha != null) {
                    view.showCaptcha(captcha.getCaptchaId(), captcha.getCaptcha());
                } else {
                    view.onGetValidateCodeFailure(result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view == null) {
                    return;
                }
                view.onGetValidateCodeError();
            }
        });
    }

    /**
     * The number and its code sign the user in; status 200 with a user lets them set a new
     * password.
     */
    @Override
    public void initPassword() {
        interactor.resetPassword(view.getRegisterParams(), new OnApiListener<UserResult>() {
            @Override
            public void onApiSuccess(String tag, UserResult result) {
                if (view == null) {
                    return;
                }
                if (result != null && result.getStatusCode() == 200 && result.getUser() != null) {
                    view.onRestPasswordSuccess(result.getUser());
                } else {
                    view.onResetPasswordFailure(result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view == null) {
                    return;
                }
                view.onResetPasswordError();
            }
        });
    }

    @Override
    public void getValidateCode(String captchaId, String captcha, OnApiListener<CaptchaResult> listener) {
        // The view's params object is filled in place with the captcha answer and its id.
        CaptchaParams params = view.getValidateCodeParams();
        params.setCaptcha(captcha);
        params.setCaptcha_id(captchaId);
        interactor.getValidateCode(params, listener);
    }

    @Override
    public void onGetValidateCodeSuccess() {
        if (view != null) {
            view.onGetValidateCodeSuccess();
        }
    }

    @Override
    public void onGetValidateCodeFailure(String message) {
        if (view != null) {
            view.onGetValidateCodeFailure(message);
        }
    }
}
