package com.selsavex.android.data.entity.login;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Body of a sign-in: the device, the client ip, the tracking id of the install, and what the
 * kind of sign-in needs (phone and password, phone and SMS code, or a token of QQ, WeChat or
 * Weibo). type tells the server which kind it is. The same body, with the user id, binds a QQ,
 * WeChat or Weibo account to the signed-in user.
 */
public class LoginParams implements Serializable {

    public enum Type {
        Jia, Fast, QQ, Weixin, Sina
    }

    private final Type type;
    @JSONField(name = "device_id")
    private String deviceId;
    @JSONField(name = "client_ip")
    private String clientIp;
    private String mobile;
    private String password;
    @JSONField(name = "tracking_id")
    private String trackingId;
    @JSONField(name = "user_id")
    private String userId;

    protected LoginParams(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Set when a signed-in user binds the third-party account to the own account.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", mobile=" + mobile + ", deviceId=" + deviceId + "}";
    }
}
