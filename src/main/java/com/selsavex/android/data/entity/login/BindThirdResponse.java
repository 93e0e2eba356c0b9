/*
 * Holds the answer of binding a third-party account. It keeps code and message as its own fields
 * rather than extending a result base class.
 */
package com.selsavex.android.data.entity.login;

/**
 * Answer of binding a third-party account: code 200 bound, 500 already bound to bindUserInfo.
 */
public class BindThirdResponse {

    private int code;
    private String message;
    /**
     * Null until set, so check for null before reading the other account's details.
     */
    private BindUserInfo bindUserInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BindUserInfo getBindUserInfo() {
        return bindUserInfo;
    }

    public void setBindUserInfo(BindUserInfo bindUserInfo) {
        this.bindUserInfo = bindUserInfo;
    }

}
