/*
 * One row of an owner's list in the multi-item adapter, reached through
 * ShowHomeOwnerListResult.records. Title rows and posts share this single class, and getItemType
 * returns the type field, so that value alone decides the row's layout. Post fields such as
 * coverImageUrl or the counters are simply left at their defaults on a row that does not use them.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.helper.entity.MultiItemEntity;

/**
 * A row of an owner's show-home list: a title row (2) or a post (1).
 */
public class OwnerItem implements MultiItemEntity {

    private int id;
    private String key;
    /**
     * Stored as given. No code here derives it from the row's place in the list or updates it when
     * rows move.
     */
    private int sectionPos;
    /**
     * This is the value getItemType returns. Changing it through setType is the only way to move
     * the row to another layout.
     */
    private int type;
    private String content;
    private String coverImageUrl;
    private int imageCount;
    /**
     * Set and read as a plain int. This class assigns no meaning to its values and does not tie it
     * to refuseReason.
     */
    private int checkStatus;
    private String refuseReason;
    /**
     * The three counters are stored as sent and are not recomputed from any other field.
     */
    private int supportCount;
    private int commentCount;
    private int collectCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSectionPos() {
        return sectionPos;
    }

    public void setSectionPos(int sectionPos) {
        this.sectionPos = sectionPos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    @Override
    public int getItemType() {
        return type;
    }

}
