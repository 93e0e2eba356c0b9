package com.selsavex.android.data.entity.home;

import java.util.List;

/**
 * The service grid entries, as stored locally and as the server sends them.
 */
public class BibleListResult {
    private List<BibleItemEntity> records;

    public List<BibleItemEntity> getRecords() {
        return records;
    }

    public void setRecords(List<BibleItemEntity> records) {
        this.records = records;
    }

}
