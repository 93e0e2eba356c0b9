/*
 * A content block where type picks which fields apply: text for one kind, url with width and
 * height for the other. Fields that don't match the type stay null or 0.
 */
package com.selsavex.android.data.entity.showhome;

/**
 * One block of a campaign page: text (type 1) or image (type 2).
 */
public class CampaignContent {

    private int type;
    private String text;
    private String url;
    /**
     * Width and height default to 0, so a caller computing an aspect ratio from them must guard
     * against a zero height.
     */
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
