/*
 * Describes one case as shown in a list: id, title, cover, label and house facts as text, several
 * counts as ints, and two viewer flags. Unlike the detail classes, it does not implement
 * Serializable, so it cannot go through Java serialization as it stands.
 */
package com.selsavex.android.data.entity.designcase.detail;

/**
 * A case in a designer's case list: cover, house facts and counts, and the viewer's like and collect state.
 */
public class HomePageCase {
    private String id;
    private String title;
    /**
     * cover is a single string, unlike the Picture objects used by the detail classes.
     */
    private String cover;
    private String label;
    private String houseStyle;
    private String houseType;
    /**
     * area is text, not a number, so sorting or summing by it needs parsing and must handle null.
     */
    private String area;
    /**
     * Counts are ints that read 0 when unset, which cannot be told apart from a real zero.
     */
    private int viewCount;
    private int voteCount;
    /**
     * vote and hasCollect are stored apart from voteCount and collectCount; their setters leave
     * the counts as they are.
     */
    private boolean vote;
    private boolean hasCollect;
    private int collectCount;
    private int commentCount;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHouseStyle() {
        return houseStyle;
    }

    public void setHouseStyle(String houseStyle) {
        this.houseStyle = houseStyle;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    /**
     * The name isHasCollect follows from bean naming applied to the boolean field hasCollect.
     */
    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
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
}
