/*
 * Carries one recommended designer as a plain data holder with no logic: identity, display fields,
 * counters, label lists and a list of works. fastjson fills it through the setters or the public
 * fields, and screens read it back through the getters. It is Serializable, so the whole object,
 * including its production list, is written as one graph, and every referenced value must be
 * serializable as well.
 */
package com.selsavex.android.data.entity.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A recommended designer in the home feed and search: name, photo, fee, labels, counts and works.
 */
public class ItemDesignerRecmd implements Serializable {
    /**
     * The first five fields are public and also have accessors, so code may read or write them
     * either way; both paths touch the same value.
     */
    public String designerId;
    public String designerName;
    public String userPhoto;
    public String designFee;
    /**
     * Golden status is an int flag as the server sends it, not a boolean, and it is 0 when the key
     * is absent.
     */
    public int isGolden;
    private String description;
    private int followCount;
    /**
     * caseCount and reservationQuantity are long, unlike the int followCount, so they can hold
     * counts above 2,147,483,647.
     */
    private long caseCount;
    private long reservationQuantity;
    private boolean followed;
    private List<String> designerLabelList;
    private List<String> goodAtStyles;
    private List<String> imageList;
    /**
     * Declared as ArrayList rather than List, so the value is always of a Serializable type, which
     * Java serialization of this object needs; its elements are ItemDesignerProduction, also
     * Serializable.
     */
    private ArrayList<ItemDesignerProduction> productionList;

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

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getDesignFee() {
        return designFee;
    }

    public void setDesignFee(String designFee) {
        this.designFee = designFee;
    }

    public int getIsGolden() {
        return isGolden;
    }

    public void setIsGolden(int isGolden) {
        this.isGolden = isGolden;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public long getCaseCount() {
        return caseCount;
    }

    public void setCaseCount(long caseCount) {
        this.caseCount = caseCount;
    }

    public long getReservationQuantity() {
        return reservationQuantity;
    }

    public void setReservationQuantity(long reservationQuantity) {
        this.reservationQuantity = reservationQuantity;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public List<String> getDesignerLabelList() {
        return designerLabelList;
    }

    public void setDesignerLabelList(List<String> designerLabelList) {
        this.designerLabelList = designerLabelList;
    }

    public List<String> getGoodAtStyles() {
        return goodAtStyles;
    }

    public void setGoodAtStyles(List<String> goodAtStyles) {
        this.goodAtStyles = goodAtStyles;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<ItemDesignerProduction> getProductionList() {
        return productionList;
    }

    public void setProductionList(ArrayList<ItemDesignerProduction> productionList) {
        this.productionList = productionList;
    }
}
