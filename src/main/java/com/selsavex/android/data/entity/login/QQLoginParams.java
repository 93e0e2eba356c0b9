package com.selsavex.android.data.entity.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Sign-in with QQ: the open id and access token QQ gave, and the union id of the user.
 */
public class QQLoginParams extends LoginParams {
    @JSONField(name = "open_id")
    private String openId;
    private String token;
    @JSONField(name = "union_id")
    private String uId;

    public QQLoginParams() {
        super(Type.QQ);
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
