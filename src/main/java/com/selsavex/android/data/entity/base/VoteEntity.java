/*
 * Holds the like state of one object and builds the request body for liking or unliking it. The
 * caller updates voteCount and hasVote itself; getVoteJson reads only the type, id and user and
 * adds the device id.
 */
package com.selsavex.android.data.entity.base;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.Ext;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a like button shows and changes: the count, whether the user liked, and the object (entity
 * type "1" case, "4" article, "6" diary, "14" show home, "15" live diary, and its id).
 */
public class VoteEntity implements Serializable {
    private int voteCount;
    private boolean hasVote;
    private String entityType;
    private String targetId;
    private String userId;

    public VoteEntity() {
    }

    public VoteEntity(int voteCount, boolean hasVote, String entityType, String targetId, String userId) {
        this.voteCount = voteCount;
        this.hasVote = hasVote;
        this.entityType = entityType;
        this.targetId = targetId;
        this.userId = userId;
    }

    /**
     * Body of the like and unlike requests: {"entity_type","entity_id","user_id","device_token"}.
     */
    public String getVoteJson() {
        // LinkedHashMap keeps insertion order, so the keys come out as entity_type, entity_id,
        // user_id, device_token.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("entity_type", entityType);
        map.put("entity_id", targetId);
        // fastjson leaves null map values out by default, so a null userId is sent as an empty
        // string to keep the key. With type 1, id 42 and no user, the body is
        // {"entity_type":"1","entity_id":"42","user_id":"",...}.
        map.put("user_id", userId == null ? "" : userId);
        // The device id is fetched from the Ext singleton on every call, not stored in this
        // object.
        map.put("device_token", Ext.getInstance().getDeviceId());
        return JSON.toJSONString(map);
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public boolean isHasVote() {
        return hasVote;
    }

    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
