/*
 * Maps the user info reply onto four strings with fastjson. Each JSONField name picks the JSON key
 * that fills its field: user_id fills userId, and the other three keys match their field names.
 * Changing a name attribute changes which key is read and written.
 */
package com.selsavex.android.data.entity.mine;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user's own profile as the user info request answers it.
 */
public class UserInfoResult {

    /**
     * Status is kept as text here, unlike the int status in the diary beans.
     */
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "avatar")
    private String avatar;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
