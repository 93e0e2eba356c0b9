/*
 * Holds one work of a designer as read from JSON by fastjson: an id, a title and a cover picture
 * address mapped from cover_url. It is Serializable so it can travel inside the production list of
 * ItemDesignerRecmd.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One work shown on a recommended designer's card.
 */
public class ItemDesignerProduction implements Serializable {
    private String id;
    @JSONField(name = "cover_url")
    private String coverUrl;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
