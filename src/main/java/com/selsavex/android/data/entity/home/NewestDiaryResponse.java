/*
 * Carries one page of diary entries as records of the nested NewestDiary type, filled by fastjson
 * with snake_case keys mapped onto camelCase fields. Each entry also holds one field, expand, that
 * belongs to the list row and is kept out of JSON, so that state lives in the parsed object itself
 * and is lost when the page is parsed again.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.Picture;
import java.util.List;

/**
 * One page of the newest live-diary entries.
 */
public class NewestDiaryResponse {
    /**
     * null when the response has no records key, so check it before iterating.
     */
    private List<NewestDiary> records;

    /**
     * One live-diary entry: its author, text, pictures and counters. expand is the state of the
     * "全文/收起" toggle of the list row and is not sent by the server.
     */
    public static class NewestDiary {
        /**
         * id and userDiaryId are ints while userId is a String, so the three are not
         * interchangeable.
         */
        private int id;
        private String title;
        private String content;
        @JSONField(name = "user_id")
        private String userId;
        @JSONField(name = "user_diary_id")
        private int userDiaryId;
        @JSONField(name = "user_name")
        private String userName;
        @JSONField(name = "user_photo")
        private String userPhoto;
        @JSONField(name = "image_list")
        private List<Picture> imageList;
        /**
         * The annotation pins the JSON key to is_like no matter how fastjson derives a property
         * name from the isLike and setLike accessors.
         */
        @JSONField(name = "is_like")
        private boolean isLike;
        /**
         * The three counters are int and default to 0 when their keys are missing, so a missing
         * count shows as zero rather than failing.
         */
        @JSONField(name = "comment_count")
        private int commentCount;
        @JSONField(name = "like_count")
        private int likeCount;
        @JSONField(name = "view_count")
        private int viewCount;
        /**
         * Defaults to false, so every freshly parsed entry starts collapsed until its row sets it.
         */
        private boolean expand;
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
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public String getUserId() {
            return userId;
        }
        public void setUserId(String userId) {
            this.userId = userId;
        }
        public int getUserDiaryId() {
            return userDiaryId;
        }
        public void setUserDiaryId(int userDiaryId) {
            this.userDiaryId = userDiaryId;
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
        public List<Picture> getImageList() {
            return imageList;
        }
        public void setImageList(List<Picture> imageList) {
            this.imageList = imageList;
        }
        public boolean isLike() {
            return isLike;
        }
        /**
         * Named setLike to pair with the isLike getter; it writes the same isLike field.
         */
        public void setLike(boolean like) {
            isLike = like;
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
        public int getViewCount() {
            return viewCount;
        }
        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }
        /**
         * Excluding the getter from both serializing and deserializing keeps expand out of JSON,
         * so a server key named expand would not be read into it.
         */
        @JSONField(serialize = false, deserialize = false)
        public boolean isExpand() {
            return expand;
        }
        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    public List<NewestDiary> getRecords() {
        return records;
    }

    public void setRecords(List<NewestDiary> records) {
        this.records = records;
    }

}
