package com.selsavex.android.data.entity.showhome;

/**
 * One cover image of a good-home-tea card and its count badge.
 */
public class CoverEntity {

    private String cover;
    private int count;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
