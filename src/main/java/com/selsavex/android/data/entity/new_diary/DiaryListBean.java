/*
 * Maps one diary row of a list reply with fastjson. Each field has a JSONField name that binds a
 * snake_case key to a camelCase field; for example, cover_url fills coverUrl and diary_type fills
 * diaryType. The row carries the author, house facts, four counts, the viewer's collect and vote
 * flags and a popularity recommend status. Only getCollectionCount goes beyond plain getters and
 * setters.
 */
package com.selsavex.android.data.entity.new_diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One check-in or whole-course diary in a list. diaryType 1 is a whole-course diary, 2 a check-in diary; status 1 released, 2 draft, 3 released after review, 4 taken down.
 */
public class DiaryListBean {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "cover_url")
    private String coverUrl;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "nickname")
    private String nickname;
    /**
     * The user id is text here, while UserListEntity holds it as an int.
     */
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "area")
    private String area;
    @JSONField(name = "budget")
    private String budget;
    @JSONField(name = "house_type")
    private String houseType;
    @JSONField(name = "style")
    private String style;
    /**
     * Status and diaryType are plain ints with no checks. A value outside the numbers listed on
     * the class is stored and returned as is.
     */
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "diary_type")
    private int diaryType;
    /**
     * The four counts are ints and stay 0 until a value is set.
     */
    @JSONField(name = "vote_count")
    private int voteCount;
    @JSONField(name = "comment_count")
    private int commentCount;
    @JSONField(name = "collect_count")
    private int collectCount;
    @JSONField(name = "share_count")
    private int shareCount;
    /**
     * has_collect fills hasCollect, whose getter is isHasCollect.
     */
    @JSONField(name = "has_collect")
    private boolean hasCollect;
    /**
     * The key is_vote fills the field vote, so the getter reads isVote rather than isIsVote.
     * Changing this name attribute changes which key fills the flag.
     */
    @JSONField(name = "is_vote")
    private boolean vote;
    /**
     * Kept as a raw int; this class gives no meaning to its values.
     */
    @JSONField(name = "popularity_recommend_status")
    private int popularityRecommendStatus;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDiaryType() {
        return diaryType;
    }

    public void setDiaryType(int diaryType) {
        this.diaryType = diaryType;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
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

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public int getPopularityRecommendStatus() {
        return popularityRecommendStatus;
    }

    public void setPopularityRecommendStatus(int popularityRecommendStatus) {
        this.popularityRecommendStatus = popularityRecommendStatus;
    }

    /**
     * Same number as getCollectCount, under the name the profile lists use.
     */
    public int getCollectionCount() {
        return collectCount;
    }

}
