/*
 * Adds an int id, a title and a banner image URL to whatever BaseResult carries; none of the three
 * has a @JSONField, so each is matched by its bean name.
 */
package com.selsavex.android.data.entity;

/**
 * A designer ranking: its title and its banner image.
 */
public class RankResult extends BaseResult {
    private int id;
    private String title;
    private String imgUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
