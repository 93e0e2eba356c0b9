/*
 * Holds one page of design case pictures. total is the full count, so it may exceed
 * records.size(), and records stays null until set.
 */
package com.selsavex.android.data.entity.works;

import java.util.List;

/**
 * A page of design case pictures and the total.
 */
public class DesignCaseListResult {

    private int total;
    private List<DesignCaseItem> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DesignCaseItem> getRecords() {
        return records;
    }

    public void setRecords(List<DesignCaseItem> records) {
        this.records = records;
    }

}
