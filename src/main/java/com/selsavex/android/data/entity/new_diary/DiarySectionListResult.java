/*
 * Holds the parsed answer for a diary's photo sections: fastjson fills status and records from the
 * JSON keys named in each @JSONField, so those names, not the field names, must match the server.
 */
package com.selsavex.android.data.entity.new_diary;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * The photo sections of one check-in diary.
 */
public class DiarySectionListResult {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "records")
    private List<DiarySectionBean> records;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DiarySectionBean> getRecords() {
        return records;
    }

    public void setRecords(List<DiarySectionBean> records) {
        this.records = records;
    }

}
