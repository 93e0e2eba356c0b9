/*
 * Models a design case row that fastjson fills from the server, and also lets list code create
 * placeholder rows that carry only a localType. getItemType hands localType to the MultiItemEntity
 * contract, so the list's layout choice follows that one field. Most fields map to snake_case keys
 * through @JSONField. title, image, tags and recommendList carry no annotation and bind by their
 * own names.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.helper.entity.MultiItemEntity;
import java.util.List;

/**
 * A design case as a row of the case lists. localType is 0 for a case from the server; the lists
 * insert rows of their own with localType 2 (recommended topics) and 3 ("guess you like" footer).
 */
public class AnliItem implements MultiItemEntity {
    private int localType;
    @JSONField(name = "design_case_id")
    private String designCaseId;
    @JSONField(name = "pic_seq_num")
    private int picSeqNum;
    private String title;
    /**
     * A Picture object, separate from caseCoverImage, which is a plain string.
     */
    private Picture image;
    @JSONField(name = "case_cover_image")
    private String caseCoverImage;
    private List<Tag> tags;
    @JSONField(name = "editor_recommend")
    private int editorRecommend;
    /**
     * Key is is_new_today. The setter is named setNewToday, without the is prefix, but the field
     * annotation decides the binding either way.
     */
    @JSONField(name = "is_new_today")
    private boolean isNewToday;
    @JSONField(name = "is_hand_picked")
    private boolean isHandPicked;
    @JSONField(name = "designer_id")
    private String designerId;
    @JSONField(name = "designer_name")
    private String designerName;
    @JSONField(name = "designer_photo_url")
    private String designerPhotoUrl;
    @JSONField(name = "designer_city")
    private String designerCity;
    @JSONField(name = "design_fee_range")
    private String designFeeRange;
    @JSONField(name = "remote_design_fee_range")
    private String remoteDesignFeeRange;
    @JSONField(name = "reservation_quantity")
    private int reservationQuantity;
    /**
     * Held as a long, while the other counters are ints.
     */
    @JSONField(name = "page_view")
    private long pageView;
    @JSONField(name = "collect_count")
    private int collectCount;
    @JSONField(name = "material_title")
    private String materialTitle;
    @JSONField(name = "material_url")
    private String materialUrl;
    private List<ListReCommendBean> recommendList;

    /**
     * Parsing goes through this constructor, so localType stays 0.
     */
    public AnliItem() {
    }
    /**
     * Builds a row with no case data, only its type for the list to lay out; every other field is
     * null, 0 or false.
     */
    public AnliItem(int localType) {
        this.localType = localType;
    }

    /**
     * The row type of the case lists is the local type.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getItemType() {
        // The annotation above excludes this from JSON both ways, so serializing a row never adds
        // an itemType key and parsing never looks for one.
        return localType;
    }

    /**
     * Returns the same value as getItemType, so changing localType changes which layout the row
     * gets.
     */
    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public String getDesignCaseId() {
        return designCaseId;
    }

    public void setDesignCaseId(String designCaseId) {
        this.designCaseId = designCaseId;
    }

    public int getPicSeqNum() {
        return picSeqNum;
    }

    public void setPicSeqNum(int picSeqNum) {
        this.picSeqNum = picSeqNum;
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

    public String getCaseCoverImage() {
        return caseCoverImage;
    }

    public void setCaseCoverImage(String caseCoverImage) {
        this.caseCoverImage = caseCoverImage;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public int getEditorRecommend() {
        return editorRecommend;
    }

    public void setEditorRecommend(int editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public boolean isNewToday() {
        return isNewToday;
    }

    public void setNewToday(boolean isNewToday) {
        this.isNewToday = isNewToday;
    }

    public boolean isHandPicked() {
        return isHandPicked;
    }

    /**
     * The same pattern: setHandPicked writes isHandPicked, which is bound to is_hand_picked.
     */
    public void setHandPicked(boolean isHandPicked) {
        this.isHandPicked = isHandPicked;
    }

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

    public String getDesignerCity() {
        return designerCity;
    }

    public void setDesignerCity(String designerCity) {
        this.designerCity = designerCity;
    }

    public String getDesignFeeRange() {
        return designFeeRange;
    }

    public void setDesignFeeRange(String designFeeRange) {
        this.designFeeRange = designFeeRange;
    }

    /**
     * Both fee ranges arrive as display text and are stored without parsing.
     */
    public String getRemoteDesignFeeRange() {
        return remoteDesignFeeRange;
    }

    public void setRemoteDesignFeeRange(String remoteDesignFeeRange) {
        this.remoteDesignFeeRange = remoteDesignFeeRange;
    }

    public int getReservationQuantity() {
        return reservationQuantity;
    }

    public void setReservationQuantity(int reservationQuantity) {
        this.reservationQuantity = reservationQuantity;
    }

    public long getPageView() {
        return pageView;
    }

    public void setPageView(long pageView) {
        this.pageView = pageView;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public List<ListReCommendBean> getRecommendList() {
        return recommendList;
    }

    /**
     * Null for rows whose reply has no recommendList key, so list code that reads it must check
     * for null.
     */
    public void setRecommendList(List<ListReCommendBean> recommendList) {
        this.recommendList = recommendList;
    }

}
