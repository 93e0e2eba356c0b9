/*
 * Holds the collect state of one entity and its collection count, read from the snake_case keys of
 * the answer beside the usual status and message.
 */
package com.selsavex.android.data.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Whether the user collected the entity, and how many did: {"status":"success","is_collected":true,"collection_count":12}.
 */
public class CollectResult extends BaseResult {
    /**
     * The JSON key is fixed by the annotation, so renaming the Java field does not change which
     * key is read.
     */
    @JSONField(name = "is_collected")
    private boolean collected;
    @JSONField(name = "collection_count")
    private int collectionCount;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }
}
