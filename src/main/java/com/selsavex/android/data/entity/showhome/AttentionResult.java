/*
 * A page of feed entries with a total, not extending BaseResult. totalRecords is set apart from
 * records, so nothing here ties the two together.
 */
package com.selsavex.android.data.entity.showhome;

import java.util.List;

/**
 * A page of a profile's activity feed.
 */
public class AttentionResult {

    private int totalRecords;
    private List<AttenionEntity> records;

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<AttenionEntity> getRecords() {
        return records;
    }

    public void setRecords(List<AttenionEntity> records) {
        this.records = records;
    }

}
