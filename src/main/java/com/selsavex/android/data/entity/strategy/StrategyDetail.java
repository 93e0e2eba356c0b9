/*
 * Holds the full article behind one list entry, with its sections in strategyItems and its first
 * comments. It implements Serializable, so it can go through Java serialization. Unlike Strategy,
 * the id is a String and no field carries a @JSONField name. All members are plain accessors.
 */
package com.selsavex.android.data.entity.strategy;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article (strategy): title, cover, its items, author, counters, the viewer's states and the
 * first comments. Type 1 is a special, others are articles.
 */
public class StrategyDetail implements Serializable {
    /**
     * A String here, while Strategy keeps its id as an int, so code going from a list entry to its
     * detail has to convert.
     */
    private String id;
    private int type;
    private String title;
    private String subTitle;
    /**
     * The same int title flag as Strategy.showTitle.
     */
    private int showTitle;
    private Picture image;
    /**
     * Declared as ArrayList rather than List, which keeps the concrete list type serializable;
     * StrategyItem is Serializable too. It stays null until set.
     */
    private ArrayList<StrategyItem> strategyItems;
    private int designerId;
    private String userName;
    private String userPhoto;
    /**
     * An int code whose values this class does not interpret. The author also appears as the loose
     * userName and userPhoto fields beside the designer object, and any of these may be unset
     * while the others are filled.
     */
    private int userIdentity;
    /**
     * Serializing this object also serializes designer, image and comments. Designer, Picture and
     * CommentItem must therefore be Serializable whenever they are non-null, or writeObject throws
     * NotSerializableException.
     */
    private Designer designer;
    /**
     * An int rather than a boolean; this class gives its values no meaning.
     */
    private int editorRecommend;
    private int voteCount;
    private int collectCount;
    private int commentCount;
    /**
     * The current viewer's own states, read through isVote and isCollect.
     */
    private boolean vote;
    private boolean collect;
    /**
     * hasProduct and productArticle are separate flags. Nothing here ties one to the other, or to
     * whether strategyItems hold products.
     */
    private boolean hasProduct;
    private boolean productArticle;
    /**
     * Only the first comments: commentCount is the total and can be larger than the size of this
     * list.
     */
    private ArrayList<CommentResponse.CommentItem> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
    }

    public ArrayList<StrategyItem> getStrategyItems() {
        return strategyItems;
    }

    public void setStrategyItems(ArrayList<StrategyItem> strategyItems) {
        this.strategyItems = strategyItems;
    }

    public int getDesignerId() {
        return designerId;
    }

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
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

    public int getEditorRecommend() {
        return editorRecommend;
    }

    public void setEditorRecommend(int editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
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

    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isHasProduct() {
        return hasProduct;
    }

    public void setHasProduct(boolean hasProduct) {
        this.hasProduct = hasProduct;
    }

    public boolean isProductArticle() {
        return productArticle;
    }

    public void setProductArticle(boolean productArticle) {
        this.productArticle = productArticle;
    }

    public ArrayList<CommentResponse.CommentItem> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentResponse.CommentItem> comments) {
        this.comments = comments;
    }
}
