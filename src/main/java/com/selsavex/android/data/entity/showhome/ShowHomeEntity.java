/*
 * Models one show-home post that fastjson reads from server JSON and that passes between Android
 * screens as a Parcelable. Parceling goes through JSON: writeToParcel writes one string made by
 * JSON.toJSONString(this), and CREATOR parses it back with JSON.parseObject. A new field therefore
 * crosses screens only if fastjson's bean getters and setters can see it. getItemType turns the
 * picture count into the layout number that ShowHomeMutilEntity hands to the feed.
 */
package com.selsavex.android.data.entity.showhome;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * A show-home post: the author (a designer has identity 1 and a designer record), text, pictures,
 * campaign, counters and the viewer's states. sourceId / sourceFrom / sourceCommentFrom are the id
 * and the entity types under which likes and comments of the post are sent.
 */
public class ShowHomeEntity implements Parcelable {
    private String id;
    private String sourceId;
    private String sourceFrom;
    private String sourceCommentFrom;
    private String userId;
    private String userName;
    private String userPhoto;
    /**
     * Compared with 1 by isDesigner. Any other value, including 0 when the key is missing, counts
     * as not a designer.
     */
    private int userIdentity;
    /**
     * Nothing here ties this to userIdentity, so it can be null even when isDesigner returns true.
     */
    private Designer designer;
    private String content;
    private String shareUrl;
    private CampaignEntity campaign;
    /**
     * The counters are stored as sent and none is recomputed here. Flipping hasSupported or
     * hasCollected leaves supportCount and collectCount unchanged, so a caller toggling a like or
     * a collect updates both the flag and its counter.
     */
    private int supportCount;
    private int collectCount;
    private int commentCount;
    private int fansCount;
    private int showHomeCount;
    private int worksCount;
    private boolean hasSupported;
    private boolean hasCollected;
    private boolean hasAttention;
    private boolean hasRecommend;
    /**
     * No link to commentCount is kept, so this list can be shorter than the count or null.
     */
    private List<CommentResponse.CommentItem> commentList;

    /**
     * Declared as ArrayList while the setter accepts any List. setImageList copies into a new
     * ArrayList, so later changes to the caller's list do not reach this object. getImageList
     * returns the held list itself, so changes made through it do.
     */
    private ArrayList<Picture> imageList;

    public ArrayList<Picture> getImageList() {
        return imageList;
    }

    public void setImageList(List<Picture> imageList) {
        // Null stays null instead of becoming an empty list. getItemType then reports it as 0
        // pictures.
        this.imageList = imageList == null ? null : new ArrayList<Picture>(imageList);
    }

    /**
     * The author is a designer.
     */
    public boolean isDesigner() {
        return userIdentity == 1;
    }

    /**
     * The layout of the post: its number of pictures, at most 9.
     */
    public int getItemType() {
        // Example: 3 pictures give 3, 12 give 9, and an empty or null list gives 0. Posts thus use
        // view types 0 through 9, and the 9 layout also serves longer lists.
        return imageList == null ? 0 : Math.min(imageList.size(), 9);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getSourceCommentFrom() {
        return sourceCommentFrom;
    }

    public void setSourceCommentFrom(String sourceCommentFrom) {
        this.sourceCommentFrom = sourceCommentFrom;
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

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public CampaignEntity getCampaign() {
        return campaign;
    }

    public void setCampaign(CampaignEntity campaign) {
        this.campaign = campaign;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getShowHomeCount() {
        return showHomeCount;
    }

    public void setShowHomeCount(int showHomeCount) {
        this.showHomeCount = showHomeCount;
    }

    public int getWorksCount() {
        return worksCount;
    }

    public void setWorksCount(int worksCount) {
        this.worksCount = worksCount;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public void setHasSupported(boolean hasSupported) {
        this.hasSupported = hasSupported;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public boolean isHasRecommend() {
        return hasRecommend;
    }

    public void setHasRecommend(boolean hasRecommend) {
        this.hasRecommend = hasRecommend;
    }

    public List<CommentResponse.CommentItem> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentResponse.CommentItem> commentList) {
        this.commentList = commentList;
    }

    /**
     * Handed between screens as its JSON.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object travels as one string, so no field order has to match between write and
        // read, and flags is not used. Each write serializes the full object and each read parses
        // it again.
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only one string and no file descriptors.
        return 0;
    }

    public static final Creator<ShowHomeEntity> CREATOR = new Creator<ShowHomeEntity>() {
        @Override
        public ShowHomeEntity createFromParcel(Parcel in) {
            // Reads exactly the one string written above. It builds a new object from it rather
            // than returning the sender's instance.
            return JSON.parseObject(in.readString(), ShowHomeEntity.class);
        }

        @Override
        public ShowHomeEntity[] newArray(int size) {
            return new ShowHomeEntity[size];
        }
    };
}
