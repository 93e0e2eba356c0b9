/*
 * Receives the signed-in user from JSON through fastjson and, being Serializable, can be stored or
 * passed whole with Java serialization. Snake_case keys reach their fields through @JSONField,
 * while the flag for a newly created user is mapped on its accessors rather than on its field.
 */
package com.selsavex.android.data.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The signed-in user as the login, register and password calls return it. is_new marks a user
 * created by this sign-in (who still chooses a role); session_id is the session of the sign-in.
 */
public class User implements Serializable {
    /**
     * userId is a string id read from user_id, not a number.
     */
    @JSONField(name = "user_id")
    private String userId;
    private String nickname;
    @JSONField(name = "photo_url")
    private String photoUrl;
    private String phone;
    /**
     * identity and sex are kept as strings exactly as the JSON sends them; nothing here checks
     * their values.
     */
    private String identity;
    private String sex;
    private String city;
    private String mail;
    @JSONField(name = "session_id")
    private String sessionId;
    private boolean isNew;
    /**
     * The three account names are plain strings, each null when its key is missing from the JSON.
     */
    @JSONField(name = "wx_account_name")
    private String wxAccountName;
    @JSONField(name = "wb_account_name")
    private String wbAccountName;
    @JSONField(name = "qq_account_name")
    private String qqAccountName;
    /**
     * Java serialization of a User also writes designer, so a Designer that is set but not
     * Serializable makes it fail with NotSerializableException.
     */
    private Designer designer;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JSONField(name = "is_new")
    public boolean isNew() {
        return isNew;
    }

    @JSONField(name = "is_new")
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getWxAccountName() {
        return wxAccountName;
    }

    public void setWxAccountName(String wxAccountName) {
        this.wxAccountName = wxAccountName;
    }

    public String getWbAccountName() {
        return wbAccountName;
    }

    public void setWbAccountName(String wbAccountName) {
        this.wbAccountName = wbAccountName;
    }

    public String getQqAccountName() {
        return qqAccountName;
    }

    public void setQqAccountName(String qqAccountName) {
        this.qqAccountName = qqAccountName;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }
}
