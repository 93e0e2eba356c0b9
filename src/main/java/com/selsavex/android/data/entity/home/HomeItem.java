/*
 * One card model shared by the several card kinds that itemType tells apart. For any kind, fields
 * that were not set stay null, 0 or false. Java serialization writes every non-transient field, so
 * the nested types Picture, Tag, CampaignEntity and ItemDesignerRecmd must be serializable too, or
 * writing fails with NotSerializableException.
 */
package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.data.entity.showhome.CampaignEntity;
import java.io.Serializable;
import java.util.List;

/**
 * One card of the home feed or of search results (case, article, diary, live diary, show home or
 * designer, by itemType): title, cover and pictures, author, counters and the viewer's states.
 */
public class HomeItem implements Serializable {
    /**
     * Picks the card kind. Nothing in this class checks it against which fields are actually set.
     */
    private int itemType;
    /**
     * id through userPhoto are public as well as wrapped by getters and setters, so code can
     * assign them directly and bypass the setters.
     */
    public String id;
    public String title;
    public String subTitle;
    public Picture image;
    public String userId;
    public String userName;
    public String userPhoto;
    private int userIdentity;
    private boolean golden;
    /**
     * followType and fansCount are separate ints. Changing one does not update the other.
     */
    private int followType;
    private int fansCount;
    private int showHomeCount;
    private String area;
    private String style;
    private String houseType;
    /**
     * The creation time is kept as ready-made text, not as a timestamp, so nothing here can sort
     * or reformat it.
     */
    private String createTimeString;
    /**
     * An int, not a boolean, so testing it against a chosen value is left to the caller.
     */
    private int editorRecommend;
    /**
     * image holds one picture and imageList holds several. They are separate fields, and nothing
     * keeps them in step.
     */
    private List<Picture> imageList;
    private List<Tag> tags;
    private CampaignEntity campaign;
    /**
     * A nested designer record. It is written and read along with the rest of the card when
     * serialized.
     */
    private ItemDesignerRecmd designer;
    /**
     * Counters and the has flags are separate fields. Setting hasVote does not change voteCount,
     * so code that toggles a vote or a collection must update both the flag and its count.
     */
    private int voteCount;
    private int commentCount;
    private int collectionCount;
    private boolean hasVote;
    private boolean hasCollect;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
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

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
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

    public boolean isGolden() {
        return golden;
    }

    public void setGolden(boolean golden) {
        this.golden = golden;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public int getEditorRecommend() {
        return editorRecommend;
    }

    public void setEditorRecommend(int editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public List<Picture> getImageList() {
        return imageList;
    }

    public void setImageList(List<Picture> imageList) {
        this.imageList = imageList;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public CampaignEntity getCampaign() {
        return campaign;
    }

    public void setCampaign(CampaignEntity campaign) {
        this.campaign = campaign;
    }

    public ItemDesignerRecmd getDesigner() {
        return designer;
    }

    public void setDesigner(ItemDesignerRecmd designer) {
        this.designer = designer;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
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
}
