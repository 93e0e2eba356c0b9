/*
 * Serializable card data for one sample case, linked to its designer through a DesignerSample.
 * labelStr holds the labels as a single string.
 */
package com.selsavex.android.data.entity.designcase.detail;

import java.io.Serializable;

/**
 * A sample case shown on a designer card: cover, title, labels and its designer.
 */
public class CaseSample implements Serializable {
    private String id;
    private String title;
    private String imageUrl;
    private String labelStr;
    /**
     * Holds the designer by reference, so a sample and its designer are read together; the field
     * is null when the key is absent.
     */
    private DesignerSample designer;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabelStr() {
        return labelStr;
    }

    public void setLabelStr(String labelStr) {
        this.labelStr = labelStr;
    }

    public DesignerSample getDesigner() {
        return designer;
    }

    public void setDesigner(DesignerSample designer) {
        this.designer = designer;
    }
}
