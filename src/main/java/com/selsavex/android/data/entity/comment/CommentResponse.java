/*
 * Holds one page of comments together with the total count. The comments are CommentItem entries,
 * and for a diary's comments SimpleDiaryInfo names the diary. All three types are Serializable and
 * the list is an ArrayList, so a whole page can be written out with Java serialization.
 * CommentItem also answers questions about its target kind and push kind through small predicates
 * that compare its stored codes with its constants.
 */
package com.selsavex.android.data.entity.comment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of comments on one target: the total count, the comments, and for a diary's comments
 * the diary they belong to.
 */
public class CommentResponse implements Serializable {
    /**
     * This is the total for the target, so it can be larger than the size of commentList on one
     * page.
     */
    private int count;
    /**
     * Declared as ArrayList rather than List, so a caller of the setter must pass an ArrayList.
     */
    private ArrayList<CommentItem> commentList;
    /**
     * Null when the server sends no diary for this page.
     */
    private SimpleDiaryInfo simpleDiaryInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<CommentItem> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentItem> commentList) {
        this.commentList = commentList;
    }

    public SimpleDiaryInfo getSimpleDiaryInfo() {
        return simpleDiaryInfo;
    }

    public void setSimpleDiaryInfo(SimpleDiaryInfo simpleDiaryInfo) {
        this.simpleDiaryInfo = simpleDiaryInfo;
    }

    /**
     * One comment: who sent it to whom (a reply has a receiver), the text, when, and the target
     * it is about. Target objects: "1" topic, "2" article, "3" diary, "4" case, "7" show home,
     * "9" live diary. As a pushed message, pushType says whether it is a comment (1) or a reply
     * (2).
     */
    public static class CommentItem implements Serializable {
        /**
         * Target codes are strings compared with equals, so "4" matches but the number 4 would
         * not. Only topic, article and case have constants and predicates here.
         */
        public static final String TARGET_TOPIC = "1";
        public static final String TARGET_ARTICLE = "2";
        public static final String TARGET_CASE = "4";
        /**
         * pushType is an int, and its default 0 matches neither PUSH_COMMENT nor PUSH_REPLY, so
         * both push predicates return false for an item that did not come as a push.
         */
        public static final int PUSH_COMMENT = 1;
        public static final int PUSH_REPLY = 2;

        private String id;
        private String userId;
        private String senderId;
        private String senderNickName;
        private String senderPhotoUrl;
        private boolean senderDesigner;
        /**
         * The receiver fields are filled only for a reply. For a plain comment they stay null and
         * receiverDesigner stays false.
         */
        private String receiverId;
        private String receiverNickName;
        private String receiverPhotoUrl;
        private boolean receiverDesigner;
        private String content;
        private String parentContent;
        /**
         * sendTime and sendTimeStr are two strings kept side by side; neither is derived from the
         * other here.
         */
        private String sendTime;
        private String sendTimeStr;
        private String targetId;
        /**
         * Holds one of the target codes as a string, and the is...Target predicates read it.
         */
        private String targetObject;
        private String targetTitle;
        /**
         * pageId and pageImage are kept as plain strings, and this class links them to nothing
         * else.
         */
        private String pageId;
        private String pageImage;
        private int pushType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getSenderNickName() {
            return senderNickName;
        }

        public void setSenderNickName(String senderNickName) {
            this.senderNickName = senderNickName;
        }

        public String getSenderPhotoUrl() {
            return senderPhotoUrl;
        }

        public void setSenderPhotoUrl(String senderPhotoUrl) {
            this.senderPhotoUrl = senderPhotoUrl;
        }

        public boolean isSenderDesigner() {
            return senderDesigner;
        }

        public void setSenderDesigner(boolean senderDesigner) {
            this.senderDesigner = senderDesigner;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverNickName() {
            return receiverNickName;
        }

        public void setReceiverNickName(String receiverNickName) {
            this.receiverNickName = receiverNickName;
        }

        public String getReceiverPhotoUrl() {
            return receiverPhotoUrl;
        }

        public void setReceiverPhotoUrl(String receiverPhotoUrl) {
            this.receiverPhotoUrl = receiverPhotoUrl;
        }

        public boolean isReceiverDesigner() {
            return receiverDesigner;
        }

        public void setReceiverDesigner(boolean receiverDesigner) {
            this.receiverDesigner = receiverDesigner;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getParentContent() {
            return parentContent;
        }

        public void setParentContent(String parentContent) {
            this.parentContent = parentContent;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getSendTimeStr() {
            return sendTimeStr;
        }

        public void setSendTimeStr(String sendTimeStr) {
            this.sendTimeStr = sendTimeStr;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getTargetObject() {
            return targetObject;
        }

        public void setTargetObject(String targetObject) {
            this.targetObject = targetObject;
        }

        public String getTargetTitle() {
            return targetTitle;
        }

        public void setTargetTitle(String targetTitle) {
            this.targetTitle = targetTitle;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getPageImage() {
            return pageImage;
        }

        public void setPageImage(String pageImage) {
            this.pageImage = pageImage;
        }

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        /**
         * Calls equals on the constant, so a null targetObject returns false instead of throwing.
         * For example, targetObject "4" returns true and "3" (diary) returns false.
         */
        public boolean isAnLiPageTaget() {
            return TARGET_CASE.equals(targetObject);
        }

        /**
         * Returns true only for "2"; a null targetObject returns false.
         */
        public boolean isArticleTarget() {
            return TARGET_ARTICLE.equals(targetObject);
        }

        /**
         * Returns true only for "1"; a null targetObject returns false.
         */
        public boolean isTopicTarget() {
            return TARGET_TOPIC.equals(targetObject);
        }

        /**
         * Compares with == because pushType is a primitive. A pushType of 1 gives true here and
         * false in isReplyPush.
         */
        public boolean isCommentPush() {
            return pushType == PUSH_COMMENT;
        }

        /**
         * A pushType of 2 gives true; any other value, including the default 0, gives false.
         */
        public boolean isReplyPush() {
            return pushType == PUSH_REPLY;
        }
    }

    /**
     * The diary a list of comments belongs to.
     */
    public static class SimpleDiaryInfo implements Serializable {
        /**
         * An int here, while CommentItem ids are strings; it reads 0 when the key is absent.
         */
        private int id;
        private String title;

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
    }
}
