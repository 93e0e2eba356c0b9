/*
 * Holds one topic inserted into a case list; fastjson fills id, label_name and cover_image_url,
 * mapping the snake_case keys onto camelCase fields.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A case topic spliced into a case list. source_key is set by the list for tracking.
 */
public class ListReCommendBean {
    private int id;
    @JSONField(name = "label_name")
    private String labelName;
    @JSONField(name = "cover_image_url")
    private String coverImageUrl;
    /**
     * Kept under the name source_key in the field and in both accessors; a change to one name
     * needs the same change to the others.
     */
    private String source_key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getSource_key() {
        return source_key;
    }

    public void setSource_key(String source_key) {
        this.source_key = source_key;
    }

}
