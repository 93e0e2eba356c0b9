package com.selsavex.android.data.entity.capthca;

import java.io.Serializable;

/**
 * Answer of a code request: statusCode 200 is ok; 700-703 ask for a picture captcha, given in
 * captcha_result.
 */
public class CaptchaResult implements Serializable {
    private int statusCode;
    private String msg;
    private CaptchaEntity captcha_result;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CaptchaEntity getCaptcha_result() {
        return captcha_result;
    }

    public void setCaptcha_result(CaptchaEntity captcha_result) {
        this.captcha_result = captcha_result;
    }
}
