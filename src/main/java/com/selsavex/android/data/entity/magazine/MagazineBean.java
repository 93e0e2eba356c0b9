/*
 * Holds one magazine as plain data: an id, title, subtitle, introduction, the address of its cover
 * picture and the list of works it gathers. Each field is read and written only through its
 * matching getter and setter. No setter checks its input, so any field may still be null when it
 * is read.
 */
package com.selsavex.android.data.entity.magazine;

import java.util.List;

/**
 * A magazine: its title and words, cover and the works it gathers.
 */
public class MagazineBean {
    private String id;
    private String title;
    private String subTitle;
    private String introduction;
    private String coverImageUrl;
    /**
     * Works keep the order of this list. The getter hands back this same list object, so a change
     * made through it shows up here.
     */
    private List<MagazineInfoBean> infoList;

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

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public List<MagazineInfoBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<MagazineInfoBean> infoList) {
        this.infoList = infoList;
    }
}
