package com.selsavex.android.data.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * Pictures recommended for one day; the home feed shows up to nine of them in its header, and
 * users can approve the day's selection.
 */
public class DailyRecmdResult {
    private int id;
    @JSONField(name = "recommend_date")
    private String recommendDate;
    @JSONField(name = "has_supported")
    private boolean hasSupported;
    private List<PictureInfo> records;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecommendDate() {
        return recommendDate;
    }

    public void setRecommendDate(String recommendDate) {
        this.recommendDate = recommendDate;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public void setHasSupported(boolean hasSupported) {
        this.hasSupported = hasSupported;
    }

    public List<PictureInfo> getRecords() {
        return records;
    }

    public void setRecords(List<PictureInfo> records) {
        this.records = records;
    }

}
