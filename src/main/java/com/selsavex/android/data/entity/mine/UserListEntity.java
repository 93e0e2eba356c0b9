/*
 * Describes one user row in a list: id, nickname, photo, identity, a golden flag, the viewer's
 * follow state, counts of fans, cases, articles, home shows and diaries, a fee range text and
 * sample pictures. It implements MultiItemEntity through itemType. getItemType returns only what
 * setItemType stored, and nothing derives it from identity or any other field. So whoever builds
 * the rows must set it on each one; otherwise it reads 0.
 */
package com.selsavex.android.data.entity.mine;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.helper.entity.MultiItemEntity;
import java.util.List;

/**
 * A user in a list of fans, follows or designers: who, their works and fans, and the viewer's follow state (0 none).
 */
public class UserListEntity implements MultiItemEntity {
    /**
     * The user id is an int here, while the diary and user info beans hold user ids as strings.
     * Convert one side before comparing the two.
     */
    private int userId;
    private String nickname;
    private String photoUrl;
    private int identity;
    private boolean golden;
    /**
     * Only 0 (no follow) has a stated meaning. Any other value is stored as given, with no check.
     */
    private int followType;
    private int fanAmount;
    /**
     * Each count is an int that stays 0 when never set, so a 0 here cannot tell an empty count
     * from a missing one.
     */
    private int designCaseAmount;
    private int articleAmount;
    private int showHomeAmount;
    private int diaryCount;
    /**
     * The fee range is kept as display text and is never parsed into numbers here.
     */
    private String designFeeRange;
    /**
     * The sample pictures may be null or empty. Check before indexing: get(0) on an empty list
     * throws IndexOutOfBoundsException.
     */
    private List<Picture> imageList;
    private int itemType;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public boolean isGolden() {
        return golden;
    }

    public void setGolden(boolean golden) {
        this.golden = golden;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public int getFanAmount() {
        return fanAmount;
    }

    public void setFanAmount(int fanAmount) {
        this.fanAmount = fanAmount;
    }

    public int getDesignCaseAmount() {
        return designCaseAmount;
    }

    public void setDesignCaseAmount(int designCaseAmount) {
        this.designCaseAmount = designCaseAmount;
    }

    public int getArticleAmount() {
        return articleAmount;
    }

    public void setArticleAmount(int articleAmount) {
        this.articleAmount = articleAmount;
    }

    public int getShowHomeAmount() {
        return showHomeAmount;
    }

    public void setShowHomeAmount(int showHomeAmount) {
        this.showHomeAmount = showHomeAmount;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    public String getDesignFeeRange() {
        return designFeeRange;
    }

    public void setDesignFeeRange(String designFeeRange) {
        this.designFeeRange = designFeeRange;
    }

    public List<Picture> getImageList() {
        return imageList;
    }

    public void setImageList(List<Picture> imageList) {
        this.imageList = imageList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
