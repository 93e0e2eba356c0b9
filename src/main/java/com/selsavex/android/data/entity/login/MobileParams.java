package com.selsavex.android.data.entity.login;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Body of asking for a new picture captcha: the app key of the captcha service, the platform,
 * the client ip and the device.
 */
public class MobileParams implements Serializable {
    @JSONField(name = "appkey")
    private String appKey;
    private String platform;
    @JSONField(name = "client_ip")
    private String clientIp;
    @JSONField(name = "deviceid")
    private String deviceId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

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
}
