/*
 * Holds one page of pictures as fastjson reads it from a JSON answer: a status string, a total and
 * this page's Picture records, none of which is checked here.
 */
package com.selsavex.android.data.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * One page of the pictures the user released before.
 */
public class ImageListResult {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "total")
    private int total;
    @JSONField(name = "records")
    private List<Picture> records;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Picture> getRecords() {
        return records;
    }

    public void setRecords(List<Picture> records) {
        this.records = records;
    }

}
