/*
 * Holds the server's reply for the user's own diary: a status string plus one UserDiary, which
 * nests the house layout, a rejection note and the list of entries. Fastjson fills each field
 * through its @JSONField key, so the JSON key strings, not the Java names, decide what is read,
 * and changing a key string changes what gets parsed. The nested types are static and only carry
 * data. A caller walks status, then getUserDiary(), then getUserDiaryInfo(), and reads each
 * entry's pictures and rejection note.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's own decoration diary ("diary wall") with all its entries; status is "success" when the
 * user has one.
 */
public class NewestDiaryListResponse {

    /**
     * Null when the reply has no status key. Unlike WholeHouseDiaryResult there is no isSuccess()
     * helper here, so callers compare the text themselves and must allow for null.
     */
    @JSONField(name = "status")
    private String status;
    /**
     * Null when the reply carries no user_diary object, so check it before walking into the
     * entries.
     */
    @JSONField(name = "user_diary")
    private UserDiary userDiary;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserDiary getUserDiary() {
        return userDiary;
    }

    public void setUserDiary(UserDiary userDiary) {
        this.userDiary = userDiary;
    }

    /**
     * The diary: basic info, cover, rejection note and entries.
     */
    public static class UserDiary {

        /**
         * A primitive, so a reply without an id leaves it at 0 rather than null.
         */
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "area")
        private String area;
        /**
         * Kept as the server's text; nothing here splits or parses it.
         */
        @JSONField(name = "style_values")
        private String styleValues;
        /**
         * The key is house_type_values even though the Java name reads houseTypeValuse. The getter
         * and setter share that spelling, so renaming the field means renaming both.
         */
        @JSONField(name = "house_type_values")
        private String houseTypeValuse;
        /**
         * The structured counterpart of the house type text, with one string per room kind.
         */
        @JSONField(name = "house_type_map")
        private HouseTypeMap houseTypeMap;
        @JSONField(name = "city")
        private String city;
        /**
         * A double that is 0.0 when the key is absent, so a zero budget and a missing one look the
         * same.
         */
        @JSONField(name = "budget")
        private double budget;
        @JSONField(name = "cover_url")
        private String coverUrl;
        @JSONField(name = "user_photo")
        private String userPhoto;
        @JSONField(name = "nick_name")
        private String nickName;
        /**
         * The diary-level note. Each entry carries its own note as well, so showing every
         * rejection means checking both levels.
         */
        @JSONField(name = "refuse_reason")
        private RefuseReason refuseReason;
        /**
         * Entries in the order the server sends them; null, not an empty list, when the key is
         * missing.
         */
        @JSONField(name = "user_diary_info")
        private List<UserDiaryInfo> userDiaryInfo;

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

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getStyleValues() {
            return styleValues;
        }

        public void setStyleValues(String styleValues) {
            this.styleValues = styleValues;
        }

        public String getHouseTypeValuse() {
            return houseTypeValuse;
        }

        public void setHouseTypeValuse(String houseTypeValuse) {
            this.houseTypeValuse = houseTypeValuse;
        }

        public HouseTypeMap getHouseTypeMap() {
            return houseTypeMap;
        }

        public void setHouseTypeMap(HouseTypeMap houseTypeMap) {
            this.houseTypeMap = houseTypeMap;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public double getBudget() {
            return budget;
        }

        public void setBudget(double budget) {
            this.budget = budget;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public RefuseReason getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(RefuseReason refuseReason) {
            this.refuseReason = refuseReason;
        }

        public List<UserDiaryInfo> getUserDiaryInfo() {
            return userDiaryInfo;
        }

        public void setUserDiaryInfo(List<UserDiaryInfo> userDiaryInfo) {
            this.userDiaryInfo = userDiaryInfo;
        }
    }

    /**
     * One entry: text, stage, photos, likes and comments.
     */
    public static class UserDiaryInfo {

        /**
         * The entry's own id, distinct from userDiaryId, which holds the owning diary's id.
         */
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "user_diary_id")
        private int userDiaryId;
        @JSONField(name = "diary_content")
        private String diaryContent;
        /**
         * The stage label, kept as the server's text with no mapping to numbers.
         */
        @JSONField(name = "decorate_level")
        private String decorateLevel;
        /**
         * A long with no unit conversion done here; 0 when the key is missing.
         */
        @JSONField(name = "publish_time")
        private long publishTime;
        /**
         * Bound to is_like by the annotation, so the isLike()/setIsLike pair does not decide the
         * key.
         */
        @JSONField(name = "is_like")
        private boolean isLike;
        /**
         * Both counters are stored exactly as sent. Calling setIsLike does not touch likeCount, so
         * code that toggles a like must update both.
         */
        @JSONField(name = "comment_count")
        private int commentCount;
        @JSONField(name = "like_count")
        private int likeCount;
        /**
         * Declared as ArrayList rather than List, so the setter only accepts an ArrayList; null
         * when the entry has no images key.
         */
        @JSONField(name = "image_detail_list")
        private ArrayList<Picture> imageDetailList;
        /**
         * The per-entry rejection note, separate from the diary-level one.
         */
        @JSONField(name = "refuse_reason")
        private RefuseReason refuseReason;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserDiaryId() {
            return userDiaryId;
        }

        public void setUserDiaryId(int userDiaryId) {
            this.userDiaryId = userDiaryId;
        }

        public String getDiaryContent() {
            return diaryContent;
        }

        public void setDiaryContent(String diaryContent) {
            this.diaryContent = diaryContent;
        }

        public String getDecorateLevel() {
            return decorateLevel;
        }

        public void setDecorateLevel(String decorateLevel) {
            this.decorateLevel = decorateLevel;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public ArrayList<Picture> getImageDetailList() {
            return imageDetailList;
        }

        public void setImageDetailList(ArrayList<Picture> imageDetailList) {
            this.imageDetailList = imageDetailList;
        }

        public RefuseReason getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(RefuseReason refuseReason) {
            this.refuseReason = refuseReason;
        }
    }

    /**
     * House layout counts: bedrooms, living rooms, kitchens and bathrooms.
     */
    public static class HouseTypeMap {

        /**
         * Room counts arrive as strings, not ints, so any arithmetic or sorting needs an explicit
         * parse. Each one is null when its key is missing.
         */
        @JSONField(name = "bedroom")
        private String bedroom;
        @JSONField(name = "parlour")
        private String parlour;
        @JSONField(name = "kitchen")
        private String kitchen;
        @JSONField(name = "toilet")
        private String toilet;

        public String getBedroom() {
            return bedroom;
        }

        public void setBedroom(String bedroom) {
            this.bedroom = bedroom;
        }

        public String getParlour() {
            return parlour;
        }

        public void setParlour(String parlour) {
            this.parlour = parlour;
        }

        public String getKitchen() {
            return kitchen;
        }

        public void setKitchen(String kitchen) {
            this.kitchen = kitchen;
        }

        public String getToilet() {
            return toilet;
        }

        public void setToilet(String toilet) {
            this.toilet = toilet;
        }
    }

    /**
     * Why the review rejected the diary or entry.
     */
    public static class RefuseReason {

        /**
         * The only field of the note; callers need to null-check both the RefuseReason object and
         * this text.
         */
        @JSONField(name = "refuse_content")
        private String refuseContent;

        public String getRefuseContent() {
            return refuseContent;
        }

        public void setRefuseContent(String refuseContent) {
            this.refuseContent = refuseContent;
        }
    }
}
