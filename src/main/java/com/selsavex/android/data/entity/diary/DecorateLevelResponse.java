/*
 * Reads status and decorate_level from a JSON answer into two strings.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The decoration stage the user's diary reached last, e.g. "水电阶段".
 */
public class DecorateLevelResponse {

    /**
     * status is public while decorateLevel is private, so status can also be assigned directly,
     * bypassing setStatus.
     */
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "decorate_level")
    private String decorateLevel;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDecorateLevel() {
        return decorateLevel;
    }

    public void setDecorateLevel(String decorateLevel) {
        this.decorateLevel = decorateLevel;
    }
}
