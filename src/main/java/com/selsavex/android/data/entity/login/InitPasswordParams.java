/*
 * Builds the body of a set-password call as a plain Serializable object. fastjson writes each
 * field under the key named in its JSONField annotation, so the Java field names and the JSON keys
 * differ.
 */
package com.selsavex.android.data.entity.login;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Body of setting a (new) password for the signed-in user: user id, session, device, client ip
 * and the password.
 */
public class InitPasswordParams implements Serializable {
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "device_id")
    private String deviceId;
    @JSONField(name = "client_ip")
    private String clientIp;
    /**
     * The field is named session and accessed through getSession and setSession, but it goes out
     * in the JSON as session_id.
     */
    @JSONField(name = "session_id")
    private String session;
    /**
     * Fields that were never set stay null, and by default fastjson leaves null fields out of the
     * JSON. An unset password is therefore missing from the body rather than sent empty.
     */
    @JSONField(name = "new_password")
    private String newPassword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
