/*
 * Holds an image id, its address and its pixel size. It implements Serializable, and every field
 * is a String or an int, so default Java serialization writes it whole. Width and height stay 0 if
 * never set.
 */
package com.selsavex.android.data.entity.new_diary;

import java.io.Serializable;

/**
 * One image of a diary or a campaign cover.
 */
public class DiaryImageBean implements Serializable {

    private String id;
    private String url;
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
