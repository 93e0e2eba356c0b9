package com.selsavex.android.data.entity.designcase;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.Label;

import java.util.List;

/**
 * The space labels (living room, bedroom…) offered as tabs.
 */
public class SpaceLabelListResult extends BaseResult {
    private List<Label> records;

    public List<Label> getRecords() {
        return records;
    }

    public void setRecords(List<Label> records) {
        this.records = records;
    }
}
