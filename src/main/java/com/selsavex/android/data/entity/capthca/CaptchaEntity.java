/*
 * Serializable holder for the picture captcha that CaptchaResult carries in captcha_result. The
 * captcha field keeps the Base64 text, not decoded bytes.
 */
package com.selsavex.android.data.entity.capthca;

import java.io.Serializable;

/**
 * A picture captcha: its id and the picture (Base64 PNG).
 */
public class CaptchaEntity implements Serializable {
    /**
     * Goes back with the typed answer as captcha_id in CaptchaParams.
     */
    private String captchaId;
    private String captcha;

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
