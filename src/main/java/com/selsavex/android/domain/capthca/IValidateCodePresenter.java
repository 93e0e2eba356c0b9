package com.selsavex.android.domain.capthca;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

/**
 * A presenter that asks for an SMS code and may be told to ask again with a picture captcha
 * answer (by CaptchaDialog).
 */
public interface IValidateCodePresenter {
    /**
     * Asks for the SMS code again, with the id of the picture captcha and the typed answer.
     */
    void getValidateCode(String captchaId, String captcha, OnApiListener<CaptchaResult> listener);

    /**
     * The code was sent after the picture captcha was answered.
     */
    void onGetValidateCodeSuccess();

    void onGetValidateCodeFailure(String message);
}
