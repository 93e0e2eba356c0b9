/*
 * Holds a designer's id, name and photo URL as three plain strings, each null until set. Since
 * every field is a String, instances pass through Java serialization without further requirements.
 */
package com.selsavex.android.data.entity.designcase.detail;

import java.io.Serializable;

/**
 * The designer of a sample case: name and photo.
 */
public class DesignerSample implements Serializable {
    private String designerId;
    private String designerName;
    private String designerPhotoUrl;

    public String getDesignerId() {
        return designerId;
    }

    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public String getDesignerPhotoUrl() {
        return designerPhotoUrl;
    }

    public void setDesignerPhotoUrl(String designerPhotoUrl) {
        this.designerPhotoUrl = designerPhotoUrl;
    }
}
