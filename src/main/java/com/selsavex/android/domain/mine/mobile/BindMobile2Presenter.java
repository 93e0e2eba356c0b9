/*
 * Drives a dialog that binds or replaces a phone number. Each request method shows progress, takes
 * a JSON body from the view and passes it to a BindMobile2Interactor. The interactor's callbacks
 * hide progress and turn the server result into view calls. The constructor registers this
 * presenter as the listener, and setView must come first because the view is used without a null
 * check. A successful number check leads straight into an SMS code request, and an SMS request can
 * fall back to a graphic captcha.
 */
package com.selsavex.android.domain.mine.mobile;

import android.text.TextUtils;

import com.selsavex.android.data.api.mine.mobile.BindMobile2Interactor;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

public class BindMobile2Presenter implements IBindMobile2Presenter, BindMobile2Interactor.OnMobileApiListener {

    private IBindMobileView view;
    private BindMobile2Interactor interactor = new BindMobile2Interactor();

    public BindMobile2Presenter() {
        interactor.setOnApiListener(this);
    }

    @Override
    public void setView(IBindMobileView view) {
        this.view = view;
    }

    @Override
    public void getCaptcha() {
        view.showProgress();
        interactor.getCaptcha(view.getCaptchaJson());
    }

    @Override
    public void getGraphCaptcha() {
        view.showProgress();
        interactor.getGraphCaptcha(view.getGraphCaptchaJson());
    }

    @Override
    public void updateMobile() {
        view.showProgress();
        interactor.updateMobile(view.getSubmitJson());
    }

    @Override
    public void validateMobile() {
        view.showProgress();
        interactor.validateMobile(view.getValidateJson());
    }

    @Override
    public void bindMobile() {
        view.showProgress();
        interactor.bindMobile(view.getSubmitJson());
    }

    @Override
    public void OnGetCaptchaListener(CaptchaResult result) {
        view.hideProgress();
        if (result != null) {
            if (result.getStatusCode() == 200) {
                view.sendSuccess();
            } else if (result.getStatusCode() == 700 || result.getStatusCode() == 701 || result.getStatusCode() == 702 || result.getStatusCode() == 703) {
                if (result.getCaptcha_result() != null && !TextUtils.isEmpty(result.getCaptcha_result().getCaptcha()) && !TextUtils.isEmpty(result.getCaptcha_result().getCaptchaId()))
                    view.showGraphEdit(result.getCaptcha_result().getCaptcha(), result.getCaptcha_result().getCaptchaId());
            } else {
                view.showToast(result.getMsg());
            }
        }
    }

    /**
     * A failed transport only clears progress and shows no message.
     */
    @Override
    public void OnGetCaptchaFailed() {
        view.hideProgress();
    }

    @Override
    public void OnGetGraphCaptchaListener(CaptchaResult result) {
        view.hideProgress();
        if (result != null) {
            // A 200 reply here carries a fresh image, which is passed with the same non-empty
            // checks as the 700–703 branch.
            if (result.getStatusCode() == 200) {
                if (result.getCaptcha_result() != null && !TextUtils.isEmpty(result.getCaptcha_result().getCaptcha()) && !TextUtils.isEmpty(result.getCaptcha_result().getCaptchaId()))
                    view.showGraphEdit(result.getCaptcha_result().getCaptcha(), result.getCaptcha_result().getCaptchaId());
            } else {
                view.showToast(result.getMsg());
            }
        }
    }

    @Override
    public void OnGetGraphCaptchaFailed() {
        view.hideProgress();
    }

    @Override
    public void OnUpdateListener(StatusResult result) {
        view.hideProgress();
        // Success reports to the view, shows a fixed confirmation toast and closes the dialog. A
        // failed result shows the server message only when it has one, and a null result only
        // clears progress.
        if (result != null && result.getStatusCode() == 200) {
            view.bindSuccess();
            view.showToast("手机号替换成功");
            view.hideDialog();
        } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            view.showToast(result.getMsg());
        }
    }

    @Override
    public void OnUpdateFailed() {
        view.hideProgress();
    }

    @Override
    public void OnValidateListener(StatusResult result) {
        view.hideProgress();
        if (result != null && result.getStatusCode() == 200) {
            // When the number is valid, the send button is disabled and getCaptcha runs at once,
            // so progress shows again right after being hidden. The SMS body comes from
            // getCaptchaJson, not from the validation data.
            view.disableSendBtn();
            getCaptcha();
        } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            view.showToast(result.getMsg());
        }
    }

    @Override
    public void OnValidateFailed() {
        view.hideProgress();
    }

    @Override
    public void OnBindListener(StatusResult result) {
        view.hideProgress();
        // This matches the update handler apart from the toast text. Bind and update both send
        // getSubmitJson.
        if (result != null && result.getStatusCode() == 200) {
            view.bindSuccess();
            view.showToast("手机号绑定成功");
            view.hideDialog();
        } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            view.showToast(result.getMsg());
        }
    }

    @Override
    public void OnBindFailed() {
        view.hideProgress();
    }
}
