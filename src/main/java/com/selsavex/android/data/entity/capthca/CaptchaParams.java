package com.selsavex.android.data.entity.capthca;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.login.ValidateParams;

/**
 * Body of asking for an SMS code for a phone number: the app key of the captcha service and the
 * platform, and, when the server asked for a picture captcha first, its id and the typed answer.
 * It also carries the code when the same screen checks it (register, forgotten password).
 */
public class CaptchaParams extends ValidateParams {
    @JSONField(name = "appkey")
    private String appKey;
    private String platform;
    private String captcha;
    @JSONField(name = "captcha_id")
    private String captcha_id;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCaptcha_id() {
        return captcha_id;
    }

    public void setCaptcha_id(String captcha_id) {
        this.captcha_id = captcha_id;
    }
}
