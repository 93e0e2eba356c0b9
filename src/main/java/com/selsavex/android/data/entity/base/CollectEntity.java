package com.selsavex.android.data.entity.base;

import java.io.Serializable;

/**
 * What a collect button shows and changes: the object (id and type such as "case", "diary",
 * "showhome"), whether the user collected it, and the count.
 */
public class CollectEntity implements Serializable {
    private String id;
    private String type;
    private boolean hasCollected;
    private int collectCount;

    public CollectEntity() {
    }

    public CollectEntity(String id, String type, boolean hasCollected, int collectCount) {
        this.id = id;
        this.type = type;
        this.hasCollected = hasCollected;
        this.collectCount = collectCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }
}
