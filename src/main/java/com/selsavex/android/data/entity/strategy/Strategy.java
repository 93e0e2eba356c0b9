/*
 * Holds one article as it arrives in a list page, bound by fastjson. The @JSONField names map the
 * server's snake_case keys onto the camelCase fields, and unannotated fields use their own names
 * as keys. It carries no logic: every member is a plain getter or setter, and values that are
 * never set stay at Java defaults (0, false or null).
 */
package com.selsavex.android.data.entity.strategy;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.Product;
import java.util.List;

/**
 * A decoration article (攻略): cover, titles, author, counters and the products it shows. type 1
 * is a topic; showTitle 0 hides the title block.
 */
public class Strategy {
    private int id;
    private String title;
    /**
     * Read from the key sub_title. Renaming the field keeps the mapping, but changing the
     * annotation name breaks it.
     */
    @JSONField(name = "sub_title")
    private String subTitle;
    /**
     * Kept as an int flag rather than a boolean, so the raw server value reaches callers
     * unchanged.
     */
    @JSONField(name = "show_title")
    private int showTitle;
    private int type;
    private Picture image;
    /**
     * A second picture beside image, read from classify_to_image. Either one may be null when its
     * key is absent.
     */
    @JSONField(name = "classify_to_image")
    private Picture classifyToImage;
    /**
     * The cover comes as a plain URL string, unlike the Picture objects above.
     */
    @JSONField(name = "cover_image_url")
    private String coverImageUrl;
    /**
     * The embedded author object and its bare id come from separate keys, so one can be filled
     * while the other is null or 0.
     */
    private Designer designer;
    @JSONField(name = "designer_id")
    private int designerId;
    @JSONField(name = "view_count")
    private long viewCount;
    @JSONField(name = "collect_count")
    private int collectCount;
    @JSONField(name = "comment_count")
    private int commentCount;
    @JSONField(name = "vote_count")
    private int voteCount;
    /**
     * Read from is_vote. The accessors are named isVote and setVote, so the field's is prefix is
     * not repeated in them.
     */
    @JSONField(name = "is_vote")
    private boolean isVote;
    @JSONField(name = "has_collect")
    private boolean hasCollect;
    @JSONField(name = "is_examined")
    private boolean isExamined;
    /**
     * With no annotation, this is bound from the key products. It is null, not empty, when that
     * key is missing, because the field has no initializer.
     */
    private List<Product> products;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
    }

    public Picture getClassifyToImage() {
        return classifyToImage;
    }

    public void setClassifyToImage(Picture classifyToImage) {
        this.classifyToImage = classifyToImage;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public int getDesignerId() {
        return designerId;
    }

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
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

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public boolean isVote() {
        return isVote;
    }

    public void setVote(boolean isVote) {
        this.isVote = isVote;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public boolean isExamined() {
        return isExamined;
    }

    public void setExamined(boolean isExamined) {
        this.isExamined = isExamined;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

}
