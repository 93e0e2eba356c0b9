/*
 * A bean filled by fastjson from one designer object, with every field mapped by an explicit
 * snake_case @JSONField name. It holds only data, with getters and setters and no checks.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * A designer as listed on the decoration tab and in the designer search: name, avatar, counters,
 * labels and up to three work covers.
 */
public class GoldDesignEntity {
    /**
     * The id is an int here, while other entities in this package keep ids as strings. A missing
     * key gives 0.
     */
    @JSONField(name = "designer_id")
    private int designerId;
    @JSONField(name = "designer_name")
    private String designerName;
    @JSONField(name = "designer_photo_url")
    private String designerPhotoUrl;
    /**
     * An int flag rather than a boolean, so callers compare it with a number. A missing key yields
     * 0.
     */
    @JSONField(name = "is_golden_designer")
    private int isGoldenDesigner;
    /**
     * Counters are stored as the ints that were sent, and are 0 when absent.
     */
    @JSONField(name = "reservation_quantity")
    private int reservationQuantity;
    @JSONField(name = "follow_count")
    private int followCount;
    @JSONField(name = "design_case_count")
    private int designCaseCount;
    /**
     * The fee is text, kept as sent and never parsed into a number here.
     */
    @JSONField(name = "design_fee")
    private String designFee;
    @JSONField(name = "is_new")
    private boolean isNew;
    @JSONField(name = "designer_label_list")
    private List<String> designerLabelList;
    /**
     * Covers are plain URL strings. The list keeps whatever length the server sends, and nothing
     * here limits it to three.
     */
    @JSONField(name = "image_list")
    private List<String> imageList;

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

    public int getIsGoldenDesigner() {
        return isGoldenDesigner;
    }

    public void setIsGoldenDesigner(int isGoldenDesigner) {
        this.isGoldenDesigner = isGoldenDesigner;
    }

    public int getReservationQuantity() {
        return reservationQuantity;
    }

    public void setReservationQuantity(int reservationQuantity) {
        this.reservationQuantity = reservationQuantity;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getDesignCaseCount() {
        return designCaseCount;
    }

    public void setDesignCaseCount(int designCaseCount) {
        this.designCaseCount = designCaseCount;
    }

    public String getDesignFee() {
        return designFee;
    }

    public void setDesignFee(String designFee) {
        this.designFee = designFee;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public List<String> getDesignerLabelList() {
        return designerLabelList;
    }

    public void setDesignerLabelList(List<String> designerLabelList) {
        this.designerLabelList = designerLabelList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

}
