/*
 * Holds one picture of the space-label list as SpaceLabelResult returns it: the image url, its
 * pixel size, its text, and the poster's avatar, name and identity code.
 */
package com.selsavex.android.data.entity.designcase;

/**
 * A case picture listed under a space label: the image and its size in pixels, its words and the poster.
 */
public class SpaceLabelBean {
    private String id;
    private String imageurl;
    /**
     * Width and height are floats, so their ratio needs no cast: 1200f / 800f gives 1.5. If both
     * keys are missing, both values are 0f and that division gives NaN rather than throwing.
     */
    private float imgwidth;
    private float imgheight;
    private String description;
    private String userAvatar;
    private String userName;
    /**
     * An int code whose values this class does not define; it reads 0 when the key is absent.
     */
    private int userIdentity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public float getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(float imgwidth) {
        this.imgwidth = imgwidth;
    }

    public float getImgheight() {
        return imgheight;
    }

    public void setImgheight(float imgheight) {
        this.imgheight = imgheight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }
}
