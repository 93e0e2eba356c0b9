package com.selsavex.android.data.entity.login;

/**
 * Sign-in with Weibo: the access token and the Weibo uid.
 */
public class WBLoginParams extends LoginParams {
    private String token;
    private String uid;

    public WBLoginParams() {
        super(Type.Sina);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
