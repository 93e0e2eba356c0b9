/*
 * Drives the mobile-number screens. Each request method reads a JSON body or parameters from the
 * view, shows progress where the screen needs it, and hands the call to a single
 * BindMobileInteractor, whose results come back through the callbacks below. The interactor is
 * created in the constructor with this presenter as its listener. setView must be called before
 * any request, since most methods use the view without a null check. A response counts as
 * successful only for status 200; any other status becomes an error message or, for captcha sends,
 * an image captcha.
 */
package com.selsavex.android.domain.mine.mobile;

import android.text.TextUtils;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.mine.BindMobileInteractor;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

public class ModifyMobilePresenter implements IModifyMobilePresenter, BindMobileInteractor.OnMobileApiListener {
    private BindMobileInteractor interactor;
    private IModifyMobileView view;

    public ModifyMobilePresenter() {
        interactor = new BindMobileInteractor();
        // Registers this presenter so the interactor's callbacks below reach it; without this the
        // view would never hear back about any request.
        interactor.setOnApiListener(this);
    }

    @Override
    public void setView(IModifyMobileView view) {
        this.view = view;
    }

    @Override
    public void getCaptcha() {
        // No progress is shown for a captcha send; the outcome arrives in OnGetCaptchaListener or
        // OnGetCaptchaFailed.
        interactor.getCaptcha(view.getSendCaptchaJson());
    }

    @Override
    public void quickLogin() {
        view.showProgress();
        interactor.mobileLogin(view.getLoginJson());
    }

    @Override
    public void updateMobile() {
        view.showProgress();
        interactor.updateMobile(view.getUpdateJson());
    }

    @Override
    public void doVerifyMobile() {
        interactor.validateMobile(view.getVerifyJson());
    }

    @Override
    public void OnGetCaptchaListener(CaptchaResult result) {
        // A null result is ignored. On a non-200 status, an attached captcha entity takes
        // precedence and the view shows the image captcha by its id. Only when there is no entity
        // and a message exists is the input reset and the message shown; otherwise nothing
        // happens.
        if (null != result) {
            if (200 == result.getStatusCode()) {
                view.sendCaptchaSuccess();
            } else {
                //返回图形验证码
                CaptchaEntity entity = result.getCaptcha_result();
                if (null != entity) {
                    String code = entity.getCaptcha();
                    String captchaId = entity.getCaptchaId();
                    view.showCaptcha(captchaId, code);
                } else if (!TextUtils.isEmpty(result.getMsg())) {
                    view.resetStatus();
                    view.showError(result.getMsg());
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(StatusResult result) {
        view.hideProgress();
        if (null != result) {
            if (200 == result.getStatusCode()) {
                // A 200 login response is handed to the view through unBindSuccess, together with
                // the whole result.
                view.unBindSuccess(result);
            } else {
                view.showError(result.getMsg());
            }
        }
    }

    @Override
    public void updateSuccess(StatusResult result) {
        view.hideProgress();
        if (null != result) {
            if (200 == result.getStatusCode()) {
                view.updateSuccess();
            } else {
                view.showError(result.getMsg());
            }
        }
    }

    @Override
    public void OnGetCaptchaFailed() {
        view.sendCaptchaFailed();
    }

    @Override
    public void onLoginFailed() {
        view.hideProgress();
        view.loginFailed();
    }

    @Override
    public void updateFailed() {
        view.hideProgress();
        view.updateFailed();
    }

    @Override
    public void onVerifyFailed() {
        view.hideProgress();
        view.verifyFailed();
    }

    @Override
    public void OnBindSuccessListener(StatusResult result) {

    }

    @Override
    public void OnBindMobileFailed() {

    }

    @Override
    public void OnMobileValidListener(StatusResult result) {
        view.hideProgress();
        if (null != result) {
            if (200 == result.getStatusCode()) {
                view.verifySuccess();
            } else {
                view.showError(result.getMsg());
            }
        }
    }


    @Override
    public void onApiSuccess(Object data) {

    }

    @Override
    public void onApiFailed() {

    }

    @Override
    public void getValidateCode(String captchaId, String captcha, final OnApiListener<CaptchaResult> listener) {
        // Base parameters come from the view, and the captcha text and id entered by the user are
        // added to them. The caller's listener, not this presenter, receives the response.
        CaptchaParams params = view.getValidateCodeParams();
        params.setCaptcha(captcha);
        params.setCaptcha_id(captchaId);
        interactor.getValidateCode(params, listener);
    }

    @Override
    public void onGetValidateCodeSuccess() {
        // This callback and the next may arrive after the view is gone, so they check for null
        // first.
        if (view != null) {
            view.sendCaptchaSuccess();
        }
    }

    @Override
    public void onGetValidateCodeFailure(String errorMsg) {
        if (view != null && !TextUtils.isEmpty(errorMsg)) {
            view.resetStatus();
            view.showError(errorMsg);
        }
    }

}
