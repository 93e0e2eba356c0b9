/*
 * Holds one feed entry as a flat bean carrying the fields of every kind of entry; which fields
 * matter depends on itemType. getItemType implements MultiItemEntity and returns the stored
 * itemType as it is, so code reading it through that interface gets whatever value was set. Counts
 * are plain ints and the flags plain booleans. Nothing here keeps voteCount in step with voteList
 * or hasVote, or commentCount with commentList.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.new_diary.DiaryImageBean;
import com.selsavex.android.helper.entity.MultiItemEntity;
import java.util.List;

/**
 * One entry of a profile's activity feed: a design case, show-home, diary or article, told apart by itemType.
 */
public class AttenionEntity implements MultiItemEntity {

    private int id;
    /**
     * Stays 0 until set; no value is checked against the known kinds.
     */
    private int itemType;
    private String title;
    /**
     * createTime and createTimeString are two separate texts; neither is derived from the other
     * here.
     */
    private String createTime;
    private String createTimeString;
    private String userName;
    private String userPhoto;
    /**
     * Set on its own. Changing hasVote does not change this count, so a caller that flips a vote
     * must update both.
     */
    private int voteCount;
    private int collectionCount;
    private int commentCount;
    private int fansCount;
    private int showHomeCount;
    private boolean hasVote;
    /**
     * Plain flag set only through its setter; collectionCount does not follow it.
     */
    private boolean hasCollect;
    /**
     * Images reuse the diary image type, so they hold the same fields as diary pictures.
     */
    private List<DiaryImageBean> imageList;
    /**
     * Comment items use the type nested in CommentResponse. The list's size is not tied to
     * commentCount, since the two are set separately.
     */
    private List<CommentResponse.CommentItem> commentList;
    /**
     * Held as plain strings, separate from voteCount and hasVote.
     */
    private List<String> voteList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns itemType with no default or range check, so an entry whose type was never set
     * reports 0.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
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

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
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

    public boolean isHasVote() {
        return hasVote;
    }

    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public List<DiaryImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<DiaryImageBean> imageList) {
        this.imageList = imageList;
    }

    public List<CommentResponse.CommentItem> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentResponse.CommentItem> commentList) {
        this.commentList = commentList;
    }

    public List<String> getVoteList() {
        return voteList;
    }

    public void setVoteList(List<String> voteList) {
        this.voteList = voteList;
    }

}
