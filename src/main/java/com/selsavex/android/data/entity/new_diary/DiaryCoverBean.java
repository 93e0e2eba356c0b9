/*
 * Maps the cover fields of a diary under edit to and from JSON with fastjson. Each field carries a
 * JSONField name, so snake_case keys such as cover_url and house_type bind to camelCase fields.
 * All fields are plain values behind getters and setters, with no checks.
 */
package com.selsavex.android.data.entity.new_diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The cover part of a check-in diary being edited.
 */
public class DiaryCoverBean {

    /**
     * Status is an int here, unlike the text status of the result beans.
     */
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "cover_url")
    private String coverUrl;
    /**
     * Area, style, city, budget and house type are all text. A numeric area or budget therefore
     * arrives as a string and must be parsed before any arithmetic.
     */
    @JSONField(name = "area")
    private String area;
    @JSONField(name = "style")
    private String style;
    @JSONField(name = "city")
    private String city;
    @JSONField(name = "budget")
    private String budget;
    @JSONField(name = "house_type")
    private String houseType;
    /**
     * The key template_style_name fills templateName. DiaryDetailBean binds the same key to its
     * field template, so both classes read the same reply value under different Java names.
     */
    @JSONField(name = "template_style_name")
    private String templateName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

}
