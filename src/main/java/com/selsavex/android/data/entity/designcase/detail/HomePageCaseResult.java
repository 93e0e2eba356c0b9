/*
 * Wraps one page of HomePageCase items, adding the records list to whatever BaseRecordsResult
 * carries.
 */
package com.selsavex.android.data.entity.designcase.detail;

import com.selsavex.android.data.entity.BaseRecordsResult;
import java.util.ArrayList;

/**
 * One page of a designer's cases.
 */
public class HomePageCaseResult extends BaseRecordsResult {
    private ArrayList<HomePageCase> records;

    /**
     * Returns the stored list itself, which is null until set.
     */
    public ArrayList<HomePageCase> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<HomePageCase> records) {
        this.records = records;
    }
}
