/*
 * Holds one designer suggested for following, as a plain data holder filled from JSON by field and
 * accessor names, with no key mappings.
 */
package com.selsavex.android.data.entity.home;

import java.util.List;

/**
 * A designer recommended to follow: photo, name, gold flag, a few works and whether the user follows already.
 */
public class RecommendDesignBean {
    /**
     * designerId is an int here, while ItemDesignerRecmd keeps its designer id as a String, so the
     * two cannot be compared without conversion.
     */
    private int designerId;
    private String designerName;
    private String designerPhotoUrl;
    private String tips;
    /**
     * The gold flag is an int as sent, defaulting to 0 when absent.
     */
    private int isGoldenDesigner;
    private List<String> imageList;
    /**
     * isFollowed defaults to false and is exposed through isIsFollowed and setIsFollowed, which
     * callers must use by those names.
     */
    private boolean isFollowed;

    public int getDesignerId() {
        return designerId;
    }

    public void setDesignerId(int designerId) {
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getIsGoldenDesigner() {
        return isGoldenDesigner;
    }

    public void setIsGoldenDesigner(int isGoldenDesigner) {
        this.isGoldenDesigner = isGoldenDesigner;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public boolean isIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }
}
