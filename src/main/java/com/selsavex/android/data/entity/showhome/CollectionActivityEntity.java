/*
 * Bean for one collection campaign, with a cover image URL, a cover image list, avatar strings and
 * two counts. Every field is set on its own through plain accessors, and no value is derived from
 * another.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.new_diary.DiaryImageBean;
import java.util.List;

/**
 * A show-home collection campaign (征集) in the list.
 */
public class CollectionActivityEntity {

    /**
     * An int here, while CampaignEntity and CampaignResult hold campaign ids as String, so moving
     * an id between them needs a conversion.
     */
    private int id;
    private String title;
    private String mSubTitle;
    /**
     * A single URL kept apart from coverImageList; the two are set separately.
     */
    private String coverImageUrl;
    private int rewardStatus;
    private int joinCount;
    private List<String> avatarList;
    private List<DiaryImageBean> coverImageList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getter and setter differ in case after get and set (getmSubTitle and setMSubTitle), so
     * callers must use each name exactly as written.
     */
    public String getmSubTitle() {
        return mSubTitle;
    }

    public void setMSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public List<DiaryImageBean> getCoverImageList() {
        return coverImageList;
    }

    public void setCoverImageList(List<DiaryImageBean> coverImageList) {
        this.coverImageList = coverImageList;
    }
}
