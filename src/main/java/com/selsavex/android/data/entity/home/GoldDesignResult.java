package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * One page of designers (gold designers on the decoration tab, or a designer search).
 */
public class GoldDesignResult extends BaseResult {
    private List<GoldDesignEntity> records;
    private int total;

    public List<GoldDesignEntity> getRecords() {
        return records;
    }

    public void setRecords(List<GoldDesignEntity> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
