/*
 * Reads status, message and coin_qualified from a write answer. Unlike AddShareCountResponse, it
 * has no isSuccess helper, so callers compare status themselves.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of a diary or comment write: status "success", and whether the action earns gold coins.
 */
public class DiaryBaseResult {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "message")
    private String message;
    /**
     * The key coin_qualified maps to coinQualified, which is false when the key is absent.
     */
    @JSONField(name = "coin_qualified")
    private boolean coinQualified;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isCoinQualified() {
        return coinQualified;
    }

    public void setCoinQualified(boolean coinQualified) {
        this.coinQualified = coinQualified;
    }
}
