/*
 * Data holder for a user's profile header, read through getter and setter pairs on top of
 * BaseResult. Identity, name, photo and city are Strings, while follow state and the totals are
 * ints that stay 0 when a key is absent. Nothing here derives one figure from another, so each is
 * shown exactly as sent.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;

/**
 * A user's show-home profile: counts, name, city and follow state.
 */
public class ShowHomeOwnerResult extends BaseResult {

    /**
     * Uses the same String form as ShowHomeEntity.userId.
     */
    private String userId;
    private String userName;
    private String userPhoto;
    private String city;
    /**
     * Follow state as an int with no meaning fixed in this class. Changing it does not adjust
     * followCount or followingCount.
     */
    private int followType;
    private int followCount;
    private int followingCount;
    /**
     * The per-kind totals are independent fields. None is a sum of the others or is checked
     * against them.
     */
    private int showHomeCount;
    private int liveDiaryAmount;
    private int collectTotal;
    private int voteTotal;
    /**
     * JSON binding goes through the property name goodTomeTeaTotal from its setter. A key spelled
     * differently leaves it at 0.
     */
    private int goodTomeTeaTotal;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getShowHomeCount() {
        return showHomeCount;
    }

    public void setShowHomeCount(int showHomeCount) {
        this.showHomeCount = showHomeCount;
    }

    public int getLiveDiaryAmount() {
        return liveDiaryAmount;
    }

    public void setLiveDiaryAmount(int liveDiaryAmount) {
        this.liveDiaryAmount = liveDiaryAmount;
    }

    public int getCollectTotal() {
        return collectTotal;
    }

    public void setCollectTotal(int collectTotal) {
        this.collectTotal = collectTotal;
    }

    public int getVoteTotal() {
        return voteTotal;
    }

    public void setVoteTotal(int voteTotal) {
        this.voteTotal = voteTotal;
    }

    public int getGoodTomeTeaTotal() {
        return goodTomeTeaTotal;
    }

    public void setGoodTomeTeaTotal(int goodTomeTeaTotal) {
        this.goodTomeTeaTotal = goodTomeTeaTotal;
    }
}
