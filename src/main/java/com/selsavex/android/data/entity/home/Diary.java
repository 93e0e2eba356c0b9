/*
 * A bean that fastjson fills from one diary object. It uses @JSONField for the snake_case keys and
 * field names for title, avatar, city and labels. It holds only display data and ids, with no
 * logic beyond getters and setters.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.Label;
import java.util.ArrayList;

/**
 * A decoration diary as a card of the diary lists.
 */
public class Diary {
    /**
     * Both ids are kept as strings, exactly as sent, and are not parsed.
     */
    @JSONField(name = "user_diary_id")
    private String userDiaryId;
    @JSONField(name = "user_id")
    private String userId;
    private String title;
    private String avatar;
    @JSONField(name = "cover_url")
    private String coverUrl;
    /**
     * Width and height default to 0 when their keys are missing. Any aspect ratio taken from them
     * needs a guard: with integer math, a width of 750 over a height of 0 throws
     * ArithmeticException.
     */
    @JSONField(name = "image_width")
    private int imageWidth;
    @JSONField(name = "image_height")
    private int imageHeight;
    /**
     * Counters are stored as the ints that were sent. Nothing here formats them or keeps them
     * non-negative.
     */
    @JSONField(name = "browse_count")
    private int browseCount;
    @JSONField(name = "like_count")
    private int likeCount;
    private String city;
    /**
     * These labels use the shared Label type from the entity package, not the nested
     * FilterResult.Label.
     */
    private ArrayList<Label> labels;
    /**
     * Kept as a raw int. Nothing in this class reads it.
     */
    @JSONField(name = "source_from")
    private int sourceFrom;
    /**
     * 2 shows the diary with a small cover beside its text, anything else with a big cover.
     */
    @JSONField(name = "cover_image_style")
    private int coverImageStyle;

    public String getUserDiaryId() {
        return userDiaryId;
    }

    public void setUserDiaryId(String userDiaryId) {
        this.userDiaryId = userDiaryId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<Label> labels) {
        this.labels = labels;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }


    public int getCoverImageStyle() {
        return coverImageStyle;
    }

    public void setCoverImageStyle(int coverImageStyle) {
        this.coverImageStyle = coverImageStyle;
    }
}
