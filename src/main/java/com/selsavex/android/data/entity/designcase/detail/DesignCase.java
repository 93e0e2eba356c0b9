/*
 * Holds the full detail of one design case as plain fields, each with a getter and setter and no
 * logic between them. Pictures sit in two page lists, effectPics and housePics, and each page
 * carries its own tags. The case also nests its designer, comments, labels, related samples and
 * further DesignCase objects. Implementing Serializable lets a whole case, nested objects
 * included, be written by Java serialization. That in turn needs each non-null nested object to be
 * serializable too.
 */
package com.selsavex.android.data.entity.designcase.detail;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.inspiration.InspirationDetail;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A design case: its pictures (effect and floor plans), house facts, designer, the viewer's like
 * and collect state, comments and related cases.
 */
public class DesignCase implements Serializable {
    /**
     * Every id field here is a plain String with no format check, so an absent value is null
     * rather than an empty string or zero.
     */
    private String id;
    private String preId;
    private String nextId;
    private String title;
    private String nextTitle;
    private String description;
    private String designerId;
    /**
     * designer and designerId are stored separately, and nothing in this class ties one to the
     * other.
     */
    private Designer designer;
    /**
     * coverImage and coverImageUrl are independent fields; either may be null while the other is
     * set.
     */
    private Picture coverImage;
    private String coverImageUrl;
    private String materialTitle;
    private String materialUrl;
    /**
     * Budgets, area and house facts are kept as text, so any arithmetic on them needs parsing
     * first and must handle null or non-numeric strings.
     */
    private String budgets;
    private String decorateBudget;
    private String buildArea;
    private String houseType;
    private String houseOwnerExcept;
    /**
     * decorateStyle is declared as an ArrayList while timeLabels is only a List. The setters use
     * the same types, so callers must hand in an ArrayList for the style list.
     */
    private ArrayList<String> decorateStyle;
    private List<String> timeLabels;
    /**
     * The two page lists are kept apart. pictureCount is stored on its own and not computed from
     * their sizes, so it may differ from effectPics.size() plus housePics.size().
     */
    private ArrayList<DesignCasePage> effectPics;
    private ArrayList<DesignCasePage> housePics;
    private int pictureCount;
    /**
     * pictureType and editorRecommend are ints that this class never interprets; unset, they read
     * 0.
     */
    private int pictureType;
    private int editorRecommend;
    /**
     * pageView is text, while the other counters are ints.
     */
    private String pageView;
    /**
     * voteCount and vote, and likewise collectCount and collected, are separate fields. Flipping a
     * flag through its setter leaves the matching count untouched, so code that toggles a like or
     * collect must adjust the count itself to keep the two in step.
     */
    private int voteCount;
    private int collectCount;
    private boolean vote;
    private boolean collected;
    /**
     * commentTotalRecords is a stored total; nothing here ties it to comments.size().
     */
    private int commentTotalRecords;
    private ArrayList<CommentResponse.CommentItem> comments;
    private List<InspirationDetail.LabelInfoObjListEntity> labelList;
    /**
     * relativeCase holds CaseSample entries, while recommendDesignCases nests full DesignCase
     * objects. Serializing a case therefore also writes every recommended case along with that
     * case's own nested lists.
     */
    private ArrayList<CaseSample> relativeCase;
    private ArrayList<DesignCase> recommendDesignCases;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNextTitle() {
        return nextTitle;
    }

    public void setNextTitle(String nextTitle) {
        this.nextTitle = nextTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesignerId() {
        return designerId;
    }

    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public Picture getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Picture coverImage) {
        this.coverImage = coverImage;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getBudgets() {
        return budgets;
    }

    public void setBudgets(String budgets) {
        this.budgets = budgets;
    }

    public String getDecorateBudget() {
        return decorateBudget;
    }

    public void setDecorateBudget(String decorateBudget) {
        this.decorateBudget = decorateBudget;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseOwnerExcept() {
        return houseOwnerExcept;
    }

    public void setHouseOwnerExcept(String houseOwnerExcept) {
        this.houseOwnerExcept = houseOwnerExcept;
    }

    public ArrayList<String> getDecorateStyle() {
        return decorateStyle;
    }

    public void setDecorateStyle(ArrayList<String> decorateStyle) {
        this.decorateStyle = decorateStyle;
    }

    public List<String> getTimeLabels() {
        return timeLabels;
    }

    public void setTimeLabels(List<String> timeLabels) {
        this.timeLabels = timeLabels;
    }

    /**
     * Like every list getter in this class, this returns the stored list itself, not a copy. Edits
     * made through it change this case, and it is null until set.
     */
    public ArrayList<DesignCasePage> getEffectPics() {
        return effectPics;
    }

    public void setEffectPics(ArrayList<DesignCasePage> effectPics) {
        this.effectPics = effectPics;
    }

    public ArrayList<DesignCasePage> getHousePics() {
        return housePics;
    }

    public void setHousePics(ArrayList<DesignCasePage> housePics) {
        this.housePics = housePics;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public int getEditorRecommend() {
        return editorRecommend;
    }

    public void setEditorRecommend(int editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public String getPageView() {
        return pageView;
    }

    public void setPageView(String pageView) {
        this.pageView = pageView;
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

    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getCommentTotalRecords() {
        return commentTotalRecords;
    }

    public void setCommentTotalRecords(int commentTotalRecords) {
        this.commentTotalRecords = commentTotalRecords;
    }

    public ArrayList<CommentResponse.CommentItem> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentResponse.CommentItem> comments) {
        this.comments = comments;
    }

    public List<InspirationDetail.LabelInfoObjListEntity> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<InspirationDetail.LabelInfoObjListEntity> labelList) {
        this.labelList = labelList;
    }

    public ArrayList<CaseSample> getRelativeCase() {
        return relativeCase;
    }

    public void setRelativeCase(ArrayList<CaseSample> relativeCase) {
        this.relativeCase = relativeCase;
    }

    public ArrayList<DesignCase> getRecommendDesignCases() {
        return recommendDesignCases;
    }

    public void setRecommendDesignCases(ArrayList<DesignCase> recommendDesignCases) {
        this.recommendDesignCases = recommendDesignCases;
    }
}
