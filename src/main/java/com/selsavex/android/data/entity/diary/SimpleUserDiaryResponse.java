package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Just the id of the user's diary; 0 when the user has not created one.
 */
public class SimpleUserDiaryResponse {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "title")
    private String title;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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
