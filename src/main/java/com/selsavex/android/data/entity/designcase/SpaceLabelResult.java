package com.selsavex.android.data.entity.designcase;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * One page of the pictures under a space label, and how many there are in all.
 */
public class SpaceLabelResult extends BaseResult {
    private int total;
    private List<SpaceLabelBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SpaceLabelBean> getRecords() {
        return records;
    }

    public void setRecords(List<SpaceLabelBean> records) {
        this.records = records;
    }
}
