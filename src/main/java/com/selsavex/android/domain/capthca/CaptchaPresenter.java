/*
 * Asks the captcha interactor for a new validation code and hands the outcome to the view set
 * through setView. Each request gets its own listener, which reads the view field when the
 * callback runs, so a view cleared in the meantime receives nothing.
 */
package com.selsavex.android.domain.capthca;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.captcha.CaptchaInteractor;
import com.selsavex.android.data.api.captcha.ICaptchaInteractor;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

public class CaptchaPresenter implements ICaptchaPresenter {

    private ICaptchaInteractor interactor;
    private ICaptchaView view;

    public CaptchaPresenter() {
        interactor = new CaptchaInteractor();
    }

    @Override
    public void setView(ICaptchaView view) {
        this.view = view;
    }

    @Override
    public void changeValidateCode() {
        if (view != null) {
            view.showProgress();
        }
        // The request parameters come from the view, so a view must be set before this call.
        interactor.getNewCode(view.getValidateCodeParams(), new OnApiListener<CaptchaResult>() {

            @Override
            public void onApiSuccess(String tag, CaptchaResult captchaResult) {
                if (view == null) {
                    return;
                }
                // A reply that arrives with any status code other than 200 counts as a failure and
                // passes its message on. Transport errors go to onGetCaptchaError instead.
                if (captchaResult.getStatusCode() != 200) {
                    view.onGetCaptchaFailure(captchaResult.getMsg());
                } else {
                    view.onGetCaptchaSucess(captchaResult.getCaptcha_result());
                }
            }

            @Override
            public void onApiFailure(String tag, int errorCode, Exception exception) {
                if (view == null) {
                    return;
                }
                view.onGetCaptchaError();
            }
        });
    }
}
