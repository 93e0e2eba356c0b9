/*
 * Holds one row of a whole-house diary list as fastjson parses it, with each field tied to a
 * snake_case key by @JSONField. Implementing Serializable lets a whole row be passed in an Intent
 * or Bundle.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * One diary of the whole-house diary lists. diaryType 1 is a whole-course diary, otherwise a check-in diary; userIdentity 1 is a designer.
 */
public class WholeHouseDiaryBean implements Serializable {

    /**
     * Primitive ints default to 0, so a reply missing diary_id yields id 0 rather than an error.
     */
    @JSONField(name = "diary_id")
    private int diaryId;
    /**
     * Any value other than 1, including the 0 left by a missing key, falls into the check-in case
     * of the class rule.
     */
    @JSONField(name = "diary_type")
    private int diaryType;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "cover_url")
    private String coverUrl;
    @JSONField(name = "user_id")
    private int userId;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "nickname")
    private String nickname;
    /**
     * The same default applies: a missing key gives 0, which is not the designer value 1.
     */
    @JSONField(name = "user_identity")
    private int userIdentity;
    @JSONField(name = "area")
    private String area;
    /**
     * Area, house type and style stay as display text; nothing here parses them.
     */
    @JSONField(name = "house_type")
    private String houseType;
    @JSONField(name = "style")
    private String style;
    /**
     * Both recommend markers are plain ints stored as sent; no flag meaning is applied to them
     * here.
     */
    @JSONField(name = "editor_recommend")
    private int editorRecommend;
    @JSONField(name = "popularity_recommend_status")
    private int popularityRecommendStatus;
    /**
     * The field is named newToday while the key is is_new_today. The annotation links the two, and
     * the isNewToday()/setNewToday pair follows the field name.
     */
    @JSONField(name = "is_new_today")
    private boolean newToday;

    public int getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public int getDiaryType() {
        return diaryType;
    }

    public void setDiaryType(int diaryType) {
        this.diaryType = diaryType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public int getEditorRecommend() {
        return editorRecommend;
    }

    public void setEditorRecommend(int editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public int getPopularityRecommendStatus() {
        return popularityRecommendStatus;
    }

    public void setPopularityRecommendStatus(int popularityRecommendStatus) {
        this.popularityRecommendStatus = popularityRecommendStatus;
    }

    public boolean isNewToday() {
        return newToday;
    }

    public void setNewToday(boolean newToday) {
        this.newToday = newToday;
    }

}
