/*
 * Holds one picture of a design case with its case id and title. It has plain accessors only, and
 * each field stays null until set.
 */
package com.selsavex.android.data.entity.works;

import com.selsavex.android.data.entity.Picture;

/**
 * One picture of a design case in the designer's works.
 */
public class DesignCaseItem {

    /**
     * A String id, unlike the int ids of the article classes.
     */
    private String caseId;
    private String title;
    private Picture image;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
    }

}
