package com.selsavex.android.data.entity.login;

/**
 * Sign-in with WeChat: the authorisation code WeChat gave.
 */
public class WXLoginParams extends LoginParams {
    private String code;

    public WXLoginParams() {
        super(Type.Weixin);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
