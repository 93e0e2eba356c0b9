/*
 * Carries one picture of a design case: its URL and pixel size, its caption, the whole enclosing
 * DesignCase, the viewer's like and album flags, and a list of comments. Fields are plain
 * properties. Because the class is Serializable, the nested DesignCase and comment items are
 * written along with it.
 */
package com.selsavex.android.data.entity.designcase.detail;

import com.selsavex.android.data.entity.comment.CommentResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One picture of a design case with its case, its like and album state and its first comments.
 */
public class DesignCasePicDetail implements Serializable {
    /**
     * id, preId and nextId are Strings with no format check; an absent one is null.
     */
    private String id;
    private String preId;
    private String nextId;
    private String imageUrl;
    /**
     * Width and height are ints that read 0 until set, so any ratio built from them must handle
     * zero.
     */
    private int imgWidth;
    private int imgHeight;
    private String description;
    /**
     * The full DesignCase rides along, so serializing this object also writes every list that case
     * holds.
     */
    private DesignCase designCase;
    /**
     * voteCount and the vote flag are independent fields; setVote does not change the count.
     */
    private int voteCount;
    private boolean vote;
    private boolean addToAlbum;
    /**
     * commentCount is a stored total and is not derived from commentList.size().
     */
    private int commentCount;
    private ArrayList<CommentResponse.CommentItem> commentList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DesignCase getDesignCase() {
        return designCase;
    }

    public void setDesignCase(DesignCase designCase) {
        this.designCase = designCase;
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

    public boolean isAddToAlbum() {
        return addToAlbum;
    }

    public void setAddToAlbum(boolean addToAlbum) {
        this.addToAlbum = addToAlbum;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public ArrayList<CommentResponse.CommentItem> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentResponse.CommentItem> commentList) {
        this.commentList = commentList;
    }
}
