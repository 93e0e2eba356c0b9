/*
 * Holds a topic's text fields and the posts under it. It does not extend BaseResult; callers reach
 * it inside GoodHomeTeaDetailResult.
 */
package com.selsavex.android.data.entity.showhome;

import java.util.ArrayList;

/**
 * Detail of a good-home-tea topic and its show-home posts.
 */
public class GoodHomeTeaDetailEntity {

    private String id;
    private String title;
    private String subTitle;
    private String introduction;
    /**
     * Declared as ArrayList, not List, so the setter accepts only an ArrayList. The getter hands
     * back the same instance, so a caller that changes it changes this object.
     */
    private ArrayList<ShowHomeEntity> showHomeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public ArrayList<ShowHomeEntity> getShowHomeList() {
        return showHomeList;
    }

    public void setShowHomeList(ArrayList<ShowHomeEntity> showHomeList) {
        this.showHomeList = showHomeList;
    }
}
