/*
 * Parcelable bean for a campaign. Through their JSONField names, fastjson maps join_count and
 * reward_status onto the camel-case fields. The selection getter is marked so fastjson neither
 * writes nor reads it. The Parcel form carries all five fields, including the selection, so the
 * choice survives being parcelled.
 */
package com.selsavex.android.data.entity.showhome;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A show-home campaign a post can join. isSelected is the choice on the release screen and is not
 * sent by the server.
 */
public class CampaignEntity implements Parcelable {

    private String id;
    private String title;
    @JSONField(name = "join_count")
    private int joinCount;
    @JSONField(name = "reward_status")
    private int rewardStatus;
    private boolean isSelected;

    public CampaignEntity() {
    }

    /**
     * Must read in the order writeToParcel writes: id, title, joinCount, rewardStatus, then the
     * selection byte. A mismatch shifts every later field.
     */
    protected CampaignEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        joinCount = in.readInt();
        rewardStatus = in.readInt();
        // Any nonzero byte reads as selected; writeToParcel writes only 1 or 0.
        isSelected = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances through this public static CREATOR; renaming or removing it makes
     * unparcelling fail.
     */
    public static final Creator<CampaignEntity> CREATOR = new Creator<CampaignEntity>() {
        @Override
        public CampaignEntity createFromParcel(Parcel in) {
            return new CampaignEntity(in);
        }

        @Override
        public CampaignEntity[] newArray(int size) {
            return new CampaignEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(joinCount);
        dest.writeInt(rewardStatus);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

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

    @JSONField(serialize = false, deserialize = false)
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets the flag on this object only; nothing here clears it on other campaigns.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
