package com.selsavex.android.data.entity.login;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Body of the calls that check an SMS code (register, forgotten password): the phone number, the
 * code, the device, the client ip and the tracking id of the install.
 */
public class ValidateParams implements Serializable {
    @JSONField(name = "client_ip")
    private String clientIp;
    @JSONField(name = "device_id")
    private String deviceId;
    private String mobile;
    private String code;
    @JSONField(name = "tracking_id")
    private String trackingId;

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }
}
