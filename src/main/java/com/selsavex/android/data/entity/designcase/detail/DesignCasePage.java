/*
 * Describes one picture page of a design case as plain properties. Its tags list places products
 * on the picture and goes wherever the page goes, including through Java serialization, where each
 * Tag writes its product as JSON.
 */
package com.selsavex.android.data.entity.designcase.detail;

import com.selsavex.android.data.entity.Picture;
import java.io.Serializable;
import java.util.List;

/**
 * One picture page of a design case: the picture, its words, the space it shows and the products tagged on it.
 */
public class DesignCasePage implements Serializable {
    private String id;
    /**
     * The Picture is stored as given. description and the three space fields are free text with no
     * checks, and a missing value stays null.
     */
    private Picture picture;
    private String description;
    private String spaceCateId;
    private String spaceLabelId;
    private String spaceStyle;
    private List<Tag> tags;
    /**
     * A stored flag that reads false until set.
     */
    private boolean addToAlbum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSpaceCateId() {
        return spaceCateId;
    }

    public void setSpaceCateId(String spaceCateId) {
        this.spaceCateId = spaceCateId;
    }

    public String getSpaceLabelId() {
        return spaceLabelId;
    }

    public void setSpaceLabelId(String spaceLabelId) {
        this.spaceLabelId = spaceLabelId;
    }

    public String getSpaceStyle() {
        return spaceStyle;
    }

    public void setSpaceStyle(String spaceStyle) {
        this.spaceStyle = spaceStyle;
    }

    /**
     * Returns the stored list itself, which is null until set, so callers must check for null
     * before looping over it.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public boolean isAddToAlbum() {
        return addToAlbum;
    }

    public void setAddToAlbum(boolean addToAlbum) {
        this.addToAlbum = addToAlbum;
    }
}
