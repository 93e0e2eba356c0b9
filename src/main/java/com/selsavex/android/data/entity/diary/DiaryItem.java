/*
 * Maps one diary entry from JSON keys such as decorate_level and pending_time. It holds a single
 * PositionPicture plus a list of them, and their positions refer into the owning Diary's image
 * list.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One entry of an old decoration diary.
 */
public class DiaryItem {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "decorate_level")
    private String decorateLevel;
    /**
     * pendingTime is an int read from pending_time, while modifyDate stays a raw string with no
     * parsing.
     */
    @JSONField(name = "pending_time")
    private int pendingTime;
    @JSONField(name = "modify_date")
    private String modifyDate;
    @JSONField(name = "comment_count")
    private int commentCount;
    /**
     * likeCount and isLike are set independently; setIsLike leaves likeCount as it is.
     */
    @JSONField(name = "like_count")
    private int likeCount;
    /**
     * The field is named isLike, so its accessors are isLike and setIsLike; the annotation keeps
     * the JSON key as is_like.
     */
    @JSONField(name = "is_like")
    private boolean isLike;
    /**
     * image and imageList are separate fields: nothing here requires image to be part of
     * imageList, and both are null when absent.
     */
    @JSONField(name = "image")
    private PositionPicture image;
    @JSONField(name = "image_list")
    private List<PositionPicture> imageList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDecorateLevel() {
        return decorateLevel;
    }

    public void setDecorateLevel(String decorateLevel) {
        this.decorateLevel = decorateLevel;
    }

    /**
     * Days since the decoration started.
     */
    public int getPendingTime() {
        return pendingTime;
    }

    public void setPendingTime(int pendingTime) {
        this.pendingTime = pendingTime;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public PositionPicture getImage() {
        return image;
    }

    public void setImage(PositionPicture image) {
        this.image = image;
    }

    public List<PositionPicture> getImageList() {
        return imageList;
    }

    public void setImageList(List<PositionPicture> imageList) {
        this.imageList = imageList;
    }
}
