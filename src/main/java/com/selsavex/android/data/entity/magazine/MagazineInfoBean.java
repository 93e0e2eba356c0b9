/*
 * Holds one work inside a magazine: a title, a description, a picture address with its pixel size,
 * a designer name and an entity id. The class has only plain getters and setters, with no checks
 * and no derived values.
 */
package com.selsavex.android.data.entity.magazine;

/**
 * One work in a magazine: its picture and words, its designer, and the case it comes from.
 */
public class MagazineInfoBean {
    private String id;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * Width and height are ints that stay 0 when never set. A caller that divides by one of them
     * must first check that it is not zero. For example, 800 by 600 gives a height-to-width ratio
     * of 600 / 800 = 0.75, but a width of 0 makes that division fail.
     */
    private int imgWidth;
    private int imgHeight;
    private String designerName;
    /**
     * Held apart from id; nothing in this class links or copies one to the other.
     */
    private String entityId;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
