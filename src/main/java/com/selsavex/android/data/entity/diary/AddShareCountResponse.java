/*
 * Maps the JSON answer to a share-count request, reading the keys status and share_count into
 * fields through fastjson annotations.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of counting one more share of a diary.
 */
public class AddShareCountResponse {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "share_count")
    private int shareCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * True only when status is exactly "success". A null or differently cased status gives false,
     * because the literal is the receiver of equals.
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }

}
