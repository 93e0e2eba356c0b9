/*
 * Joins one case (id, title, cover Picture, style, house type and area) with its designer's name,
 * photo and golden flag. RecommendObjectResult lists these entries in records.
 */
package com.selsavex.android.data.entity.custommade;

import com.selsavex.android.data.entity.Picture;

/**
 * A designer's case recommended for the custom-made flow: the case and its designer.
 */
public class RecommendObjectBean {
    private int id;
    private String title;
    /**
     * The cover is a Picture object, while userPhoto is a plain string.
     */
    private Picture image;
    private String style;
    private String houseType;
    /**
     * style, houseType and area are display strings and are not parsed here.
     */
    private String area;
    private String userName;
    private String userPhoto;
    /**
     * An int flag rather than a boolean. Its getter is getIsGoldenDesigner, so the bean property
     * is isGoldenDesigner, and an absent key reads as 0.
     */
    private int isGoldenDesigner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public int getIsGoldenDesigner() {
        return isGoldenDesigner;
    }

    public void setIsGoldenDesigner(int isGoldenDesigner) {
        this.isGoldenDesigner = isGoldenDesigner;
    }
}
