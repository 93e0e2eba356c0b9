/*
 * Adds a total and a records list to BaseResult. Comparing records.size() with total tells a
 * caller whether more pages remain. For example, 10 loaded out of a total of 35 means 25 are still
 * to fetch.
 */
package com.selsavex.android.data.entity.magazine;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * One page of magazines, and how many there are in all.
 */
public class MagazineListResult extends BaseResult {
    private int total;
    private List<MagazineBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MagazineBean> getRecords() {
        return records;
    }

    public void setRecords(List<MagazineBean> records) {
        this.records = records;
    }
}
