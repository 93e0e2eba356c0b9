/*
 * Runs the bind-phone form: it checks a number, requests an SMS code, submits the binding and
 * resends the code with a graphic captcha answer. Requests go to a BindMobileInteractor, which
 * calls back into this presenter because the constructor registers it. Most outcomes appear as
 * prompt lines on the view rather than toasts. setView has to come first, because only the two
 * validate-code callbacks check the view for null.
 */
package com.selsavex.android.domain.mine.mobile;

import android.text.TextUtils;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.mine.BindMobileInteractor;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

public class BindMobilePresenter implements IBindMobilePresenter, BindMobileInteractor.OnMobileApiListener {

    private IBindMobileView view;
    private BindMobileInteractor interactor = new BindMobileInteractor();

    public BindMobilePresenter() {
        interactor.setOnApiListener(this);
    }

    @Override
    public void save() {
        // save is the public way in to the private bindMobile.
        bindMobile();
    }

    @Override
    public void setView(IBindMobileView view) {
        this.view = view;
    }

    @Override
    public void getCaptcha() {
        // No progress is shown for this request, unlike validate and bind.
        interactor.getCaptcha(view.getSendCaptchaJson());
    }

    private void bindMobile() {
        view.showProgress();
        interactor.bindMobile(view.getBindJson());
    }

    @Override
    public void validateMobileNumber() {
        view.showProgress();
        interactor.validateMobile(view.getValidateJson());
    }

    @Override
    public void updateFailed() {

    }

    /**
     * This generic failure callback only clears progress and leaves any prompt as it was.
     */
    @Override
    public void onApiFailed() {
        view.hideProgress();
    }

    @Override
    public void OnMobileValidListener(StatusResult result) {
        view.hideProgress();
        if (result != null) {
            // Only 200 starts the resend countdown. 603 and 616 share one prompt, and any unlisted
            // status, such as 500, gets the generic check-failed prompt. A null result changes
            // nothing.
            switch (result.getStatusCode()) {
                case 200:
                    view.startCountDown();
                    break;
                case 601://手机号码不正确
                    view.showPrompt("注：手机号码格式不正确");
                    break;
                case 603:
                case 616://手机号已绑定
                    view.showPrompt("注：手机号码已绑定，请重新输入新号码");
                    break;
                case 400:
                    view.showPrompt("注：手机号码不能为空");
                    break;
                default:
                    view.showPrompt("注：手机号码校验失败");
                    break;
            }
        }
    }

    @Override
    public void updateSuccess(StatusResult result) {

    }

    @Override
    public void OnBindSuccessListener(StatusResult result) {
        view.hideProgress();
        if (result == null) return;
        if (result.getStatusCode() == 200) {
            view.bindSuccess();
        } else if (!TextUtils.isEmpty(result.getMsg())) {
            view.showPrompt(result.getMsg());
        }
    }

    @Override
    public void OnGetCaptchaListener(CaptchaResult result) {
        view.hideProgress();
        if (result == null) return;
        // A non-200 reply with a captcha entity shows the graphic captcha even if its fields are
        // empty. The server message appears only when there is no entity and the text is
        // non-empty. showCaptcha takes the id first.
        if (result.getStatusCode() == 200) {
            view.showPrompt("注：短信验证码已经成功发送至您的手机上");
        } else {
            CaptchaEntity entity = result.getCaptcha_result();
            if (entity != null) {
                String captcha = entity.getCaptcha();
                String captchaId = entity.getCaptchaId();
                view.showCaptcha(captchaId, captcha);
            } else if (!TextUtils.isEmpty(result.getMsg())) {
                view.showPrompt(result.getMsg());
            }
        }
    }

    @Override
    public void OnGetCaptchaFailed() {
        // Network failures for code and bind reset the view through resumeStatus rather than
        // hideProgress.
        view.resumeStatus();
    }

    @Override
    public void OnBindMobileFailed() {
        view.resumeStatus();
    }

    @Override
    public void getValidateCode(String captchaId, String captcha, OnApiListener<CaptchaResult> listener) {
        // Sets the user's captcha answer and id on the params the view returns, then sends them.
        // The caller's listener is handed to the interactor, not this presenter.
        CaptchaParams captchaParams = view.getValidateCodeParams();
        captchaParams.setCaptcha(captcha);
        captchaParams.setCaptcha_id(captchaId);
        interactor.getValidateCode(captchaParams, listener);
    }

    @Override
    public void onGetValidateCodeSuccess() {
        // These two callbacks check the view for null, unlike the others.
        if (view != null) {
            view.showPrompt("注：短信验证码已经成功发送至您的手机上");
        }
    }

    @Override
    public void onGetValidateCodeFailure(String message) {
        if (view != null) {
            view.showPrompt(message);
        }
    }

    @Override
    public void onApiSuccess(Object result) {

    }

    @Override
    public void onLoginSuccess(StatusResult result) {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onVerifyFailed() {

    }

}
