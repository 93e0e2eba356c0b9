/*
 * Binds the records array of a designer page into ItemDesignerRecmd entries, on top of what
 * BaseRecordsResult supplies.
 */
package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.BaseRecordsResult;

import java.util.List;

/**
 * One page of designers (recommended or ranked).
 */
public class DesignerListResult extends BaseRecordsResult {
    /**
     * Public and also wrapped by a getter and setter, so callers may use either.
     */
    public List<ItemDesignerRecmd> records;

    public List<ItemDesignerRecmd> getRecords() {
        return records;
    }

    public void setRecords(List<ItemDesignerRecmd> records) {
        this.records = records;
    }
}
