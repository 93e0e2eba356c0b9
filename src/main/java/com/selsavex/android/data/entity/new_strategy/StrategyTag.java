/*
 * Holds one topic card parsed by fastjson. id and title use their field names as JSON keys, while
 * sub_title, image_url and strategy_count are renamed through @JSONField.
 */
package com.selsavex.android.data.entity.new_strategy;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A topic card of the strategy pages (space, style…): title, subtitle, cover and its article
 * count.
 */
public class StrategyTag {
    private String id;
    private String title;
    @JSONField(name = "sub_title")
    private String subTitle;
    /**
     * Holds the image address as sent; no URL check is made here.
     */
    @JSONField(name = "image_url")
    private String imageUrl;
    /**
     * An int count that is 0 when the key is absent, since the primitive field has no null state.
     */
    @JSONField(name = "strategy_count")
    private int strategyCount;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStrategyCount() {
        return strategyCount;
    }

    public void setStrategyCount(int strategyCount) {
        this.strategyCount = strategyCount;
    }

}
