/*
 * A plain carrier of one interaction row, Serializable so it can be put in an Intent or Bundle.
 * The adapters read it to build each row. Only the entity title and the reply text are guarded
 * against null there.
 */
package com.evvalio.jiagallery.interaction.beans;

import java.io.Serializable;

/**
 * One interaction on the user's content: someone commented on, liked or collected it. entityType says what was touched (1 design case, 4 strategy, 15 live diary, else show-home; -1 deleted).
 */
public class InteractionBean implements Serializable {

    private int id;
    /**
     * Read through InteractionAdapter.entityName; the value -1 also hides the reply button of a
     * comment row.
     */
    private int entityType;
    private int entityId;
    private String entityTitle;
    /**
     * Passed straight to the image view of each row.
     */
    private String entityImage;
    private String userId;
    private String nickName;
    private String avatar;
    /**
     * Drives the flag row next to the name in the comment, like and collect rows.
     */
    private boolean designer;
    private String content;
    /**
     * When non-empty, the comment row is shown as a reply and shows this text instead of content.
     */
    private String replyContent;
    /**
     * A string the adapters show as received, without parsing.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getEntityTitle() {
        return entityTitle;
    }

    public void setEntityTitle(String entityTitle) {
        this.entityTitle = entityTitle;
    }

    public String getEntityImage() {
        return entityImage;
    }

    public void setEntityImage(String entityImage) {
        this.entityImage = entityImage;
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

    public boolean isDesigner() {
        return designer;
    }

    public void setDesigner(boolean designer) {
        this.designer = designer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
