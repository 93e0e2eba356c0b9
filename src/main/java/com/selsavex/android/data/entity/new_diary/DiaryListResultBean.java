/*
 * Binds one page of diary rows with fastjson: a text status, a message, the total count and the
 * records. isSuccess turns the text status into a boolean.
 */
package com.selsavex.android.data.entity.new_diary;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * One page of diaries; status is "success" when the request worked.
 */
public class DiaryListResultBean {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "message")
    private String message;
    /**
     * Total counts all rows, while records holds only this page. For example, 20 records with a
     * total of 57 means 37 more remain.
     */
    @JSONField(name = "total")
    private int total;
    @JSONField(name = "records")
    private List<DiaryListBean> records;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DiaryListBean> getRecords() {
        return records;
    }

    public void setRecords(List<DiaryListBean> records) {
        this.records = records;
    }

    public boolean isSuccess() {
        // The literal comes first, so a null status gives false instead of throwing. The match is
        // exact and case-sensitive, so "Success" also gives false.
        return "success".equals(status);
    }

}
