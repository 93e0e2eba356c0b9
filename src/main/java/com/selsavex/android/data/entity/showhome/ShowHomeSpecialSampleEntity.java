/*
 * Data holder for one album card filled by fastjson. @JSONField maps the keys sub_title,
 * cover_image and reward_status onto camelCase fields, while id and title bind by name.
 */
package com.selsavex.android.data.entity.showhome;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One show-home album (专辑) as a card: cover, title, subtitle and the reward badge state
 * (-1 none, 1 with reward, otherwise collecting).
 */
public class ShowHomeSpecialSampleEntity {
    private String id;
    private String title;
    @JSONField(name = "sub_title")
    private String subTitle;
    @JSONField(name = "cover_image")
    private String coverImage;
    /**
     * Defaults to 0 when the key is absent. That value falls into the collecting case of the class
     * comment, not the none case of -1.
     */
    @JSONField(name = "reward_status")
    private int rewardStatus;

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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

}
