package com.selsavex.android.data.api.captcha;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.capthca.CaptchaResult;
import com.selsavex.android.data.entity.login.MobileParams;

/**
 * The picture captcha service.
 */
public interface ICaptchaInteractor {
    /**
     * Asks for a new captcha picture; the answer carries it in captcha_result.
     */
    void getNewCode(MobileParams params, OnApiListener<CaptchaResult> listener);
}
