/*
 * Plain Serializable bean describing the user behind a follow button. Its follow type uses the
 * same 0, 1, 2 scheme as FollowResult, so the value from a follow answer can be stored back with
 * setFollowType.
 */
package com.selsavex.android.data.entity.base;

import java.io.Serializable;

/**
 * The user a follow button acts on. Follow type: 0 none, 1 following, 2 mutual.
 */
public class Userinfo implements Serializable {
    private String userId;
    private String userName;
    private String userPhoto;
    /**
     * designer is a flag on the user, set only through the constructor or setDesigner.
     */
    private boolean designer;
    private int followType;

    public Userinfo() {
    }

    /**
     * Sets all five values in one call. The no-argument constructor leaves the strings null,
     * designer false and followType 0, which reads as not followed.
     */
    public Userinfo(String userId, String userName, String userPhoto, boolean designer, int followType) {
        this.userId = userId;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.designer = designer;
        this.followType = followType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public boolean isDesigner() {
        return designer;
    }

    public void setDesigner(boolean designer) {
        this.designer = designer;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }
}
