/*
 * Holds one case comment: the sender's avatar, nickname and identity code, the send time, the
 * content, an optional receiver for replies, and the target it belongs to. Every value is stored
 * as given. No time parsing or target check happens here, while CommentResponse.CommentItem offers
 * predicates for its target codes.
 */
package com.selsavex.android.data.entity.designcase.detail;

/**
 * A comment on a case: who sent it and when, its words, whom it answers and what it is about.
 */
public class Comment {
    private String id;
    private String senderAvatarUrl;
    private String senderNickname;
    /**
     * An int code; this class gives no meaning to its values.
     */
    private int senderIdentity;
    private String sendTime;
    private String content;
    /**
     * A long, unlike the string ids in this class, so an absent receiver reads as 0 rather than
     * null; a test for "no receiver" must compare with 0.
     */
    private long receiverId;
    /**
     * Stays null when the comment answers no one.
     */
    private String receiverNickname;
    private String targetId;
    /**
     * A string code; CommentResponse.CommentItem lists these codes and compares them with equals.
     */
    private String targetObject;
    private String targetTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    public void setSenderAvatarUrl(String senderAvatarUrl) {
        this.senderAvatarUrl = senderAvatarUrl;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public int getSenderIdentity() {
        return senderIdentity;
    }

    public void setSenderIdentity(int senderIdentity) {
        this.senderIdentity = senderIdentity;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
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
}
