/*
 * Holds one banner as four strings read by fastjson; only bannerUrl has a key mapping, from
 * banner_url, and the rest use their own names.
 */
package com.selsavex.android.data.entity.home.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One banner of a carousel: the picture and the link it opens.
 */
public class BannerBean {
    /**
     * id is a String here, unlike the int ids of the topic beans.
     */
    private String id;
    private String title;
    private String url;
    @JSONField(name = "banner_url")
    private String bannerUrl;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

}
