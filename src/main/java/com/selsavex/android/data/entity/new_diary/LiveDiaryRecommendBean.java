package com.selsavex.android.data.entity.new_diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One recommended diary card under a diary detail.
 */
public class LiveDiaryRecommendBean {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "cover_url")
    private String coverUrl;
    @JSONField(name = "style")
    private String style;
    @JSONField(name = "house_type")
    private String houseType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

}
