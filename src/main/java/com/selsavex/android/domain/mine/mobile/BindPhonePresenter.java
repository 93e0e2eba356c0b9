/*
 * Runs a bind-phone screen that reports through toasts and view states. A number is checked first,
 * an SMS code is requested, and the binding is submitted, with a graphic captcha path for
 * resending the code. Each request reads its JSON from the IBindPhoneView and goes to a
 * BindPhoneInteractor, which calls back here because the constructor sets this presenter as the
 * listener. Only the validate-code callbacks allow a null view, so setView must come before any
 * request.
 */
package com.selsavex.android.domain.mine.mobile;

import android.text.TextUtils;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.mine.mobile.BindPhoneInteractor;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

public class BindPhonePresenter implements IBindPhonePresenter, BindPhoneInteractor.OnPhoneApiListener {

    private IBindPhoneView view;
    private BindPhoneInteractor interactor = new BindPhoneInteractor();

    public BindPhonePresenter() {
        interactor.setOnApiListener(this);
    }

    @Override
    public void setView(IBindPhoneView view) {
        this.view = view;
    }

    @Override
    public void getCaptcha() {
        // The code request is sent without showing progress first.
        interactor.getCaptcha(view.getCaptchaJson());
    }

    @Override
    public void validateMobileNumber() {
        view.showProgress();
        interactor.validateMobile(view.getValidateJson());
    }


    @Override
    public void bindMobile() {
        view.showProgress();
        interactor.bindMobile(view.getBindPhoneJson());
    }

    @Override
    public void updateFailed() {

    }

    @Override
    public void onApiFailed() {

    }

    @Override
    public void onMobileValidFailed() {
        view.hideProgress();
    }

    @Override
    public void onMobileValidListener(StatusResult result) {
        view.hideProgress();
        if (result == null) return;
        // 200 reveals the code input. 603 and 616 both call hasBinded so the view can handle an
        // already-bound number. Any other status, such as 500, is ignored with no message.
        switch (result.getStatusCode()) {
            case 200:
                view.showCodeView();
                break;
            case 601://手机号码不正确
                view.showToast("手机号码输入有误");
                break;
            case 603:
            case 616://手机号已绑定
                view.hasBinded();
                break;
            case 400:
                view.showToast("手机号码不能为空");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindSuccessListener(StatusResult result) {
        view.hideProgress();
        if (result == null) return;

        // 803 gets the same hasBinded call as 603 and 616 during validation. Other failures show
        // the server message when there is one.
        if (result.getStatusCode() == 200) {
            view.bindSuccess();
        } else if (result.getStatusCode() == 803) {
            view.hasBinded();
        } else if (!TextUtils.isEmpty(result.getMsg())) {
            view.showToast(result.getMsg());
        }
    }

    @Override
    public void onBindMobileFailed() {
        view.hideProgress();
    }

    @Override
    public void onGetCaptchaFailed() {
        view.hideProgress();
    }

    @Override
    public void onGetCaptchaListener(CaptchaResult result) {
        view.hideProgress();
        if (result == null) return;
        // A non-200 reply with a captcha entity switches to the graphic captcha even if its fields
        // are empty. Without an entity, the server message is shown if present.
        if (result.getStatusCode() == 200) {
            view.getCodeSuccess();
        } else {
            CaptchaEntity entity = result.getCaptcha_result();
            if (entity != null) {
                String captcha = entity.getCaptcha();
                String captchaId = entity.getCaptchaId();
                view.showCaptcha(captchaId, captcha);
            } else if (!TextUtils.isEmpty(result.getMsg())) {
                view.showToast(result.getMsg());
            }
        }
    }

    @Override
    public void updateMobile() {

    }

    @Override
    public void updateSuccess(StatusResult result) {

    }

    @Override
    public void getValidateCode(String captchaId, String captcha, OnApiListener<CaptchaResult> listener) {
        // Fills the params from the view with the captcha answer and id, then hands them to the
        // interactor along with the caller's listener.
        CaptchaParams captchaParams = view.getValidateCodeParams();
        captchaParams.setCaptcha(captcha);
        captchaParams.setCaptcha_id(captchaId);
        interactor.getValidateCode(captchaParams, listener);
    }

    @Override
    public void onGetValidateCodeSuccess() {
        if (view != null) {
            // A successful resend reuses getCodeSuccess, the same view call as a normal SMS send.
            view.getCodeSuccess();
        }
    }

    @Override
    public void onGetValidateCodeFailure(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    @Override
    public void onApiSuccess(Object result) {

    }

}
