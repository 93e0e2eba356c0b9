/*
 * A plain bean that fastjson fills from one service grid object. It maps link_url through
 * @JSONField and the other keys by field name, and has nothing beyond getters and setters.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry of the service grid ("装修宝典"): an icon, a title and the link it opens.
 */
public class BibleItemEntity {
    private String id;
    private String title;
    private String icon;
    /**
     * Kept as a raw string. Nothing here checks that it is present or well formed.
     */
    @JSONField(name = "link_url")
    private String linkUrl;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
