package com.selsavex.android.data.entity.login;

/**
 * Sign-in with phone number and the SMS code sent to it.
 */
public class FastLoginParams extends LoginParams {
    private String code;

    public FastLoginParams() {
        super(Type.Fast);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
