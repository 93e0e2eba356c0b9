/*
 * Wraps one page of whole-house diary rows together with the server's status and total.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * One page of a whole-house diary list.
 */
public class WholeHouseDiaryResult {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "total")
    private int total;
    @JSONField(name = "records")
    private List<WholeHouseDiaryBean> records;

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

    public List<WholeHouseDiaryBean> getRecords() {
        return records;
    }

    public void setRecords(List<WholeHouseDiaryBean> records) {
        this.records = records;
    }

    /**
     * Calling equals on the literal first means a null status gives false instead of throwing. Any
     * text other than exactly success, including a different letter case, counts as failure.
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }

}
