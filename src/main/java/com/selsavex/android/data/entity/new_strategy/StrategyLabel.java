/*
 * One data shape shared by the stage chips, tool chips and articles of the strategy pages.
 * fastjson fills whichever fields the JSON sends, and the rest stay null, 0 or false. As a
 * Parcelable it writes all thirteen fields, and the Parcel constructor reads them back in the
 * identical order, so both methods must change together. The client-side selected flag travels in
 * the Parcel but not in the JSON.
 */
package com.selsavex.android.data.entity.new_strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry of the strategy pages. Depending on the list it is a stage or tool chip (id, title,
 * icon, path of its list), or an article (title, cover, author, follow state, content link).
 */
public class StrategyLabel implements Parcelable {
    private String id;
    private String title;
    @JSONField(name = "sub_title")
    private String subTitle;
    @JSONField(name = "image_url")
    private String imageUrl;
    private String path;
    @JSONField(name = "content_url")
    private String contentUrl;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "user_name")
    private String userName;
    @JSONField(name = "user_photo")
    private String userPhoto;
    private int identity;
    @JSONField(name = "has_follow")
    private boolean hasFollow;
    private String description;
    /**
     * Kept off the JSON by the annotation on isSelected but still written to the Parcel, so a
     * chosen label stays chosen after being passed in an Intent or Bundle.
     */
    private boolean selected;

    /**
     * Needed by fastjson to create the object before it sets fields from JSON.
     */
    public StrategyLabel() {
    }

    protected StrategyLabel(Parcel in) {
        id = in.readString();
        title = in.readString();
        subTitle = in.readString();
        imageUrl = in.readString();
        path = in.readString();
        contentUrl = in.readString();
        userId = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        identity = in.readInt();
        // hasFollow travels as one byte: it is written as 1 or 0, and any nonzero byte reads back
        // as true.
        hasFollow = in.readByte() != 0;
        description = in.readString();
        // selected is last in both the read and the write order; a new field added after it must
        // also be added after it in writeToParcel.
        selected = in.readByte() != 0;
    }

    public static final Creator<StrategyLabel> CREATOR = new Creator<StrategyLabel>() {
        @Override
        public StrategyLabel createFromParcel(Parcel in) {
            return new StrategyLabel(in);
        }

        @Override
        public StrategyLabel[] newArray(int size) {
            return new StrategyLabel[size];
        }
    };

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(imageUrl);
        dest.writeString(path);
        dest.writeString(contentUrl);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeInt(identity);
        // Matches the readByte() != 0 test in the Parcel constructor.
        dest.writeByte((byte) (hasFollow ? 1 : 0));
        dest.writeString(description);
        dest.writeByte((byte) (selected ? 1 : 0));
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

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

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The choice in a label strip; not sent by the server.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the follow flag set from JSON, from setHasFollow or from the Parcel; it is false
     * when none of these set it.
     */
    public boolean getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

}
