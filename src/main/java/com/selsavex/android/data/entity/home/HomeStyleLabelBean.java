/*
 * A bean that fastjson fills from one work listed under a style label. Snake_case keys are mapped
 * by @JSONField, and the rest, including the nested image, are bound by field name. It holds only
 * data, with no logic.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One work (a case or a live diary) listed under a style label: cover, author, house facts and a
 * coloured custom label (types 1 to 5).
 */
public class HomeStyleLabelBean {
    private String id;
    /**
     * Kept as a raw int. Nothing in this class reads it or maps it to a kind.
     */
    @JSONField(name = "entity_type")
    private int entityType;
    private String title;
    /**
     * The nested cover object, bound to the key image. Its size arrives as two ints.
     */
    private ImageBean image;
    @JSONField(name = "user_name")
    private String userName;
    @JSONField(name = "user_photo")
    private String userPhoto;
    private int identity;
    @JSONField(name = "house_type")
    private String houseType;
    private String area;
    private String style;
    /**
     * Nothing here limits type to any range. Whatever int the server sends, even 0 or 9, is stored
     * as is.
     */
    private int type;
    /**
     * Stored as plain text. Any colour tied to this label is not chosen here.
     */
    @JSONField(name = "custom_label")
    private String customLabel;
    /**
     * Kept as text rather than a number, so it cannot be summed or compared numerically without
     * parsing.
     */
    @JSONField(name = "page_view_str")
    private String pageViewStr;

    /**
     * A cover picture with its size in pixels.
     */
    public static class ImageBean {
        /**
         * Stored as the string that was sent, with no check that it is present.
         */
        private String url;
        /**
         * w and h default to 0 when their keys are missing. With integer math, a ratio such as h /
         * w then throws ArithmeticException, so callers must guard against 0.
         */
        private int w;
        private int h;
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public int getW() {
            return w;
        }
        public void setW(int w) {
            this.w = w;
        }
        public int getH() {
            return h;
        }
        public void setH(int h) {
            this.h = h;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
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

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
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

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public String getPageViewStr() {
        return pageViewStr;
    }

    public void setPageViewStr(String pageViewStr) {
        this.pageViewStr = pageViewStr;
    }

}
