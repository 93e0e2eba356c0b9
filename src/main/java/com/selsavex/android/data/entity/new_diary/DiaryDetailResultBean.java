/*
 * Binds the detail reply: a text status, a message, and the live_diary object, which fastjson
 * parses into a DiaryDetailBean. liveDiary is null until it is filled. This class has no isSuccess
 * helper, so callers compare status themselves.
 */
package com.selsavex.android.data.entity.new_diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of the check-in diary detail request.
 */
public class DiaryDetailResultBean {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "message")
    private String message;
    @JSONField(name = "live_diary")
    private DiaryDetailBean liveDiary;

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

    public DiaryDetailBean getLiveDiary() {
        return liveDiary;
    }

    public void setLiveDiary(DiaryDetailBean liveDiary) {
        this.liveDiary = liveDiary;
    }

}
