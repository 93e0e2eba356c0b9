package com.selsavex.android.domain.capthca;

import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaResult;
import com.selsavex.android.data.entity.login.MobileParams;

/**
 * The picture captcha dialog as its presenter drives it.
 */
public interface ICaptchaView {
    void showProgress();

    void hideProgress();

    /**
     * Shows the current captcha picture.
     */
    void updatePicture();

    void showErrorMsg(String msg);

    /**
     * Body of the request for a new picture.
     */
    MobileParams getValidateCodeParams();

    void onGetValidateCodeSuccess();

    void onGetValidateCodeFailure(CaptchaResult result);

    void onGetValidateCodeError();

    void onGetCaptchaSucess(CaptchaEntity result);

    void onGetCaptchaFailure(String errorMsg);

    void onGetCaptchaError();
}
