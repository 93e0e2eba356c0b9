/*
 * Plain bean for one label; because it is Serializable, a Label can be put into an Intent or
 * Bundle extra as it is.
 */
package com.selsavex.android.data.entity;

import java.io.Serializable;

/**
 * A label (space, style, …) of a category, as the label pickers show them.
 */
public class Label implements Serializable {
    /**
     * Each label stores its own id and name plus the id and name of its category; the ids are ints
     * and stay 0 when never set.
     */
    private int labelId;
    private String labelName;
    private int categoryId;
    private String categoryName;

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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
