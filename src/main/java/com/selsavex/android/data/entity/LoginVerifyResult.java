package com.selsavex.android.data.entity;

/**
 * Answer of the login-verify request. Code "302" means the stored login has expired.
 */
public class LoginVerifyResult {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
