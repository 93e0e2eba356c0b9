/*
 * Extends BaseResult with the recommended cases in records, which stays null if the key is
 * missing.
 */
package com.selsavex.android.data.entity.custommade;

import java.util.List;

/**
 * Recommended designers' cases for the custom-made flow.
 */
public class RecommendObjectResult extends com.selsavex.android.data.entity.BaseResult {
    private List<RecommendObjectBean> records;

    public List<RecommendObjectBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecommendObjectBean> records) {
        this.records = records;
    }
}
