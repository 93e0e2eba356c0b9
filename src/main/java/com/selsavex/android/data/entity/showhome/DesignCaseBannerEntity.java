/*
 * A banner record. Through the JSONField names, fastjson maps the snake_case keys image_url and
 * link_url onto imageUrl and linkUrl, while id maps by its own name. Changing an annotation's name
 * breaks that field's mapping.
 */
package com.selsavex.android.data.entity.showhome;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A banner of the design-case channel.
 */
public class DesignCaseBannerEntity {
    private String id;
    @JSONField(name = "image_url")
    private String imageUrl;
    @JSONField(name = "link_url")
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
