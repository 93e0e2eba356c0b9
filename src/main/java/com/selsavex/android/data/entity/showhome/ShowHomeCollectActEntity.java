/*
 * Data holder for one collection campaign, filled by fastjson. Four fields carry @JSONField names
 * so snake_case keys such as join_count map onto camelCase fields, while id and title bind by
 * their own names. It arrives wrapped in ShowHomeCollectActResult and enters the feed through
 * ShowHomeMutilEntity, whose getItemType gives it TYPE_COLLECT_ACT.
 */
package com.selsavex.android.data.entity.showhome;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.diary.PositionPicture;
import java.util.List;

/**
 * A show-home collection campaign as teased on the home feed and the post chooser: title, first
 * pictures, joiners' avatars.
 */
public class ShowHomeCollectActEntity {
    private int id;
    private String title;
    /**
     * Renaming the Java field is harmless. Changing the name attribute breaks the mapping and
     * leaves the field at 0.
     */
    @JSONField(name = "join_count")
    private int joinCount;
    @JSONField(name = "reward_status")
    private int rewardStatus;
    /**
     * Pictures use PositionPicture, unlike the Picture type in ShowHomeEntity. The list stays null
     * when the key is absent.
     */
    @JSONField(name = "image_list")
    private List<PositionPicture> imageList;
    /**
     * Avatars are held as plain strings. Nothing ties this list's length to joinCount.
     */
    @JSONField(name = "avatar_list")
    private List<String> avatarList;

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

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public List<PositionPicture> getImageList() {
        return imageList;
    }

    public void setImageList(List<PositionPicture> imageList) {
        this.imageList = imageList;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

}
