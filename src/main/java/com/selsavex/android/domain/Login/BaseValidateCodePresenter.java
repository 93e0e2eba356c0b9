package com.selsavex.android.domain.Login;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.login.LoginInteractor;
import com.selsavex.android.data.entity.User;
import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;
import com.selsavex.android.data.entity.login.UserResult;
import com.selsavex.android.data.entity.login.ValidateParams;
import com.selsavex.android.domain.IUiView;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;

/**
 * Base of the screens where a phone number and its SMS code lead to a user (register, forgotten
 * password): asking for the code, with a picture captcha when the server wants one, and reading
 * the user answer.
 */
public abstract class BaseValidateCodePresenter<V extends BaseValidateCodePresenter.IValidateCodeView>
        implements IValidateCodePresenter {

    public interface IValidateCodeView extends IUiView {
        CaptchaParams getValidateCodeParams();

        void onGetValidateCodeSuccess();

        void onGetValidateCodeFailure(String message);

        void onGetValidateCodeError();

        /**
         * The server asks for a picture captcha before it sends the code.
         */
        void showCaptcha(String captchaId, String captcha);

        ValidateParams getRegisterParams();
    }

    protected V view;
    protected LoginInteractor interactor;

    public BaseValidateCodePresenter() {
        interactor = new LoginInteractor();
    }

    /**
     * Status 200 means the code was sent. Otherwise a picture captcha in the answer is shown, or
     * else the server's message.
     */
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

    /**
     * The answer of the step that takes the number and its code: status 200 with a user is a
     * success, another answer a failure with the server's message, no answer an error. Nothing
     * is told once the view is gone.
     */
    protected abstract class UserListener implements OnApiListener<UserResult> {
        @Override
        public void onApiSuccess(String tag, UserResult result) {
            if (view == null) {
                return;
            }
            if (result != null && result.getStatusCode() == 200 && result.getUser() != null) {
                onSuccess(result.getUser());
            } else {
                onFailure(result == null ? null : result.getMsg());
            }
        }

        @Override
        public void onApiFailure(String tag, int statusCode, Exception e) {
            if (view == null) {
                return;
            }
            onError();
        }

        protected abstract void onSuccess(User user);

        protected abstract void onFailure(String message);

        protected abstract void onError();
    }
}
