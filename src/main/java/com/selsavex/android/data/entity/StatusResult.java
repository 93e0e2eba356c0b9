package com.selsavex.android.data.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer of the account calls (phone check, bind, change, password): statusCode 200 means done;
 * otherwise msg says why not (e.g. 601 bad number, 603/616 number already bound, 803 account
 * already bound). A sign-in with the phone number also returns its session in session_id.
 */
public class StatusResult implements Serializable {
    private int statusCode;
    private String msg;
    @JSONField(name = "session_id")
    private String sessionId;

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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isSuccess() {
        return statusCode == 200;
    }
}
