/*
 * Holds one recommended diary read by fastjson: a String id, a title, a cover as a Picture object
 * from cover_image, and a view count from browse_count.
 */
package com.selsavex.android.data.entity.home.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.Picture;

/**
 * A diary recommended under a short diary list.
 */
public class DiaryRecommend {
    private String id;
    private String title;
    /**
     * The cover is a nested Picture object rather than a plain address, so its fields parse
     * through Picture.
     */
    @JSONField(name = "cover_image")
    private Picture coverImage;
    /**
     * browseCount is a long and defaults to 0 when browse_count is missing.
     */
    @JSONField(name = "browse_count")
    private long browseCount;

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

    public Picture getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Picture coverImage) {
        this.coverImage = coverImage;
    }

    public long getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(long browseCount) {
        this.browseCount = browseCount;
    }

}
