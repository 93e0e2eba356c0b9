/*
 * Holds the full detail of one live diary: author, house facts, counts, the viewer's vote, collect
 * and follow flags, a designer, comments, recommendations and two lists of paragraphs. It is
 * parsed from JSON by fastjson and passes between Android components as a Parcelable. Writing
 * turns the whole bean into one JSON string. Reading parses that string into a fresh bean, then
 * copyFrom moves its fields into the instance the Creator is building. A field survives a Parcel
 * trip only if the JSON, its getter and setter, and copyFrom all carry it.
 */
package com.selsavex.android.data.entity.new_diary;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.comment.CommentResponse;
import java.util.List;

/**
 * Detail of a live diary with its author, counts and paragraphs.
 */
public class DiaryDetailBean implements Parcelable {

    private String id;
    private String title;
    private String userId;
    private String nickName;
    private String avatar;
    private int userIdentity;
    private String city;
    private String area;
    private String budget;
    private String houseType;
    private String style;
    /**
     * Only template has an explicit key, template_style_name. Every other field is written under
     * its property name; for example, coverUrl goes out as coverUrl.
     */
    @JSONField(name = "template_style_name")
    private String template;
    private String coverUrl;
    private int status;
    private int editorRecommend;
    private int fansCount;
    private int reservationCount;
    private int showHomeCount;
    private int voteCount;
    private int collectCount;
    private int commentCount;
    private int shareCount;
    /**
     * These three flags have the getters isVote, isCollect and isHasAttention. fastjson names the
     * properties from those getters, so they are written as vote, collect and hasAttention.
     */
    private boolean vote;
    private boolean collect;
    private boolean hasAttention;
    /**
     * The designer, comments and recommendations are nested inside the same JSON string. On
     * reading, the JSON parser rebuilds them; their own Parcel code, if they have any, is not used
     * here.
     */
    private Designer designer;
    private List<CommentResponse.CommentItem> commentList;
    private List<LiveDiaryRecommendListBean> recommendList;
    /**
     * Two separate lists of the same type. Neither is derived from the other, and each is copied
     * and parceled on its own, so code must read the list its source actually filled.
     */
    private List<DiarySectionBean> sections;
    private List<DiarySectionBean> diarySectionList;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEditorRecommend() {
        return editorRecommend;
    }

    public void setEditorRecommend(int editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getReservationCount() {
        return reservationCount;
    }

    public void setReservationCount(int reservationCount) {
        this.reservationCount = reservationCount;
    }

    public int getShowHomeCount() {
        return showHomeCount;
    }

    public void setShowHomeCount(int showHomeCount) {
        this.showHomeCount = showHomeCount;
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

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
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

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public List<CommentResponse.CommentItem> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentResponse.CommentItem> commentList) {
        this.commentList = commentList;
    }

    public List<LiveDiaryRecommendListBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<LiveDiaryRecommendListBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<DiarySectionBean> getSections() {
        return sections;
    }

    public void setSections(List<DiarySectionBean> sections) {
        this.sections = sections;
    }

    public List<DiarySectionBean> getDiarySectionList() {
        return diarySectionList;
    }

    public void setDiarySectionList(List<DiarySectionBean> diarySectionList) {
        this.diarySectionList = diarySectionList;
    }

    public DiaryDetailBean() {
    }

    /**
     * A constructor cannot replace this with another object, so it parses a separate copy and
     * pulls every field across.
     */
    protected DiaryDetailBean(Parcel in) {
        // Reads exactly the one string that writeToParcel wrote, so the two methods must stay in
        // step.
        DiaryDetailBean copy = JSON.parseObject(in.readString(), DiaryDetailBean.class);
        // If the parse yields null, the bean keeps its Java defaults: null references, 0 counts
        // and false flags.
        if (copy != null) {
            copyFrom(copy);
        }
    }

    /**
     * The bean travels through a Parcel as its JSON text, so every field with a getter and a
     * setter goes along.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        // 0 says the bean carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds the bean from a Parcel.
     * Without it, unparceling fails.
     */
    public static final Creator<DiaryDetailBean> CREATOR = new Creator<DiaryDetailBean>() {
        @Override
        public DiaryDetailBean createFromParcel(Parcel in) {
            return new DiaryDetailBean(in);
        }

        @Override
        public DiaryDetailBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new DiaryDetailBean[size];
        }
    };

    /**
     * Copies references rather than deep copies. Nothing keeps the parsed source after the
     * constructor, so no list or designer ends up shared. A field missing from this method reaches
     * the JSON but is lost on every Parcel round trip.
     */
    private void copyFrom(DiaryDetailBean o) {
        this.id = o.id;
        this.title = o.title;
        this.userId = o.userId;
        this.nickName = o.nickName;
        this.avatar = o.avatar;
        this.userIdentity = o.userIdentity;
        this.city = o.city;
        this.area = o.area;
        this.budget = o.budget;
        this.houseType = o.houseType;
        this.style = o.style;
        this.template = o.template;
        this.coverUrl = o.coverUrl;
        this.status = o.status;
        this.editorRecommend = o.editorRecommend;
        this.fansCount = o.fansCount;
        this.reservationCount = o.reservationCount;
        this.showHomeCount = o.showHomeCount;
        this.voteCount = o.voteCount;
        this.collectCount = o.collectCount;
        this.commentCount = o.commentCount;
        this.shareCount = o.shareCount;
        this.vote = o.vote;
        this.collect = o.collect;
        this.hasAttention = o.hasAttention;
        this.designer = o.designer;
        this.commentList = o.commentList;
        this.recommendList = o.recommendList;
        this.sections = o.sections;
        this.diarySectionList = o.diarySectionList;
    }

}
