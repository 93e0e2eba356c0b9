/*
 * Drives changing a bound phone number: the old number is verified, an SMS code is requested with
 * a graphic captcha fallback, and the new number is submitted. Each request shows progress, reads
 * its JSON from the IChangePhoneView and calls ChangeBindPhoneInteractor. The interactor reports
 * back here because the constructor registers this presenter as its listener. setView must run
 * before any request, and only the validate-code callbacks allow a null view.
 */
package com.selsavex.android.domain.mine.mobile;

import android.text.TextUtils;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.mine.mobile.ChangeBindPhoneInteractor;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

public class ChangeBindPhonePresenter implements IChangBindPhonePresenter, ChangeBindPhoneInteractor.onChangePhoneApiListener {

    private ChangeBindPhoneInteractor changeBindPhoneInteractor = new ChangeBindPhoneInteractor();
    private IChangePhoneView view;

    public ChangeBindPhonePresenter() {
        changeBindPhoneInteractor.setListener(this);
    }

    @Override
    public void setView(IChangePhoneView view) {
        this.view = view;
    }

    @Override
    public void getCaptcha() {
        view.showProgress();
        changeBindPhoneInteractor.getCaptcha(view.getCaptchaJson());
    }

    @Override
    public void verifyOldMobile() {
        view.showProgress();
        changeBindPhoneInteractor.verifyMobile(view.getVerifyMobileJson());
    }

    @Override
    public void updateMobile() {
        view.showProgress();
        changeBindPhoneInteractor.updateMobile(view.getUpdatePhoneJson());
    }

    @Override
    public void onApiFailed() {
        view.hideProgress();
    }

    /**
     * A failed update also notifies the view through updatePhoneFailed. Other failures only clear
     * progress.
     */
    @Override
    public void updateFailed() {
        view.hideProgress();
        view.updatePhoneFailed();
    }

    @Override
    public void updateSuccess(StatusResult result) {
        view.hideProgress();
        // Success reports to the view and shows a fixed toast. A failure shows the server message
        // only when it is non-empty.
        if (result != null && result.getStatusCode() == 200) {
            view.updatePhoneSuccess();
            view.showToast("手机号更换成功");
        } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            view.showToast(result.getMsg());
        }
    }

    @Override
    public void onGetCaptchaFailed() {
        view.hideProgress();
    }

    @Override
    public void onGetCaptchaSuccess(CaptchaResult result) {
        view.hideProgress();
        if (result == null) return;
        // A non-200 reply with a captcha entity shows the graphic captcha even if its fields are
        // empty. Otherwise any non-empty server message is toasted.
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
    public void onVerifyMobileFailed() {
        view.hideProgress();
    }

    @Override
    public void onVerifyMobileSuccess(StatusResult result) {
        view.hideProgress();
        if (result != null) {
            // Any non-200 status toasts the server message. A null result only clears progress.
            if (200 == result.getStatusCode())
                view.onVerifySuccess();
            else
                view.showToast(result.getMsg());
        }
    }

    @Override
    public void getValidateCode(String captchaId, String captcha, OnApiListener<CaptchaResult> listener) {
        // Sets the captcha answer and id on the view's params and passes the caller's listener on
        // to the interactor.
        CaptchaParams captchaParams = view.getValidateCodeParams();
        captchaParams.setCaptcha(captcha);
        captchaParams.setCaptcha_id(captchaId);
        changeBindPhoneInteractor.getValidateCode(captchaParams, listener);
    }

    @Override
    public void onGetValidateCodeSuccess() {
        if (view != null) {
            view.getCodeSuccess();
        }
    }

    @Override
    public void onGetValidateCodeFailure(String message) {
        // A null or empty message is skipped, so a failure without text shows nothing.
        if (view != null && !TextUtils.isEmpty(message)) {
            view.showToast(message);
        }
    }

    @Override
    public void onApiSuccess(Object result) {

    }
}
