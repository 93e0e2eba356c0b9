/*
 * Maps one JSON picture record onto a bean. fastjson reads the snake_case keys img_url,
 * category_id, label_id and label_name through @JSONField, and reads id, thumb, width, height and
 * title by their own names.
 */
package com.selsavex.android.data.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One picture of the daily recommendation, with the label it was filed under.
 */
public class PictureInfo {
    /**
     * id is text, while categoryId and labelId are ints that stay 0 when their keys are missing
     * from the JSON.
     */
    private String id;
    @JSONField(name = "img_url")
    private String imgUrl;
    /**
     * thumb and imgUrl are separate strings; neither falls back to the other when empty, and width
     * and height are 0 when absent.
     */
    private String thumb;
    private int width;
    private int height;
    private String title;
    @JSONField(name = "category_id")
    private int categoryId;
    @JSONField(name = "label_id")
    private int labelId;
    /**
     * labelName is stored as received, not looked up from labelId.
     */
    @JSONField(name = "label_name")
    private String labelName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

}
