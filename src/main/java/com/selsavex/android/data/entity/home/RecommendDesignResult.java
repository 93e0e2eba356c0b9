/*
 * Wraps the suggested designers as a records list on top of the shared BaseResult fields; the
 * field is public as well as having accessors, and it is null when absent.
 */
package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.BaseResult;

import java.util.List;

/**
 * Designers recommended to follow in the user's city.
 */
public class RecommendDesignResult extends BaseResult {
    public List<RecommendDesignBean> records;

    public List<RecommendDesignBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecommendDesignBean> records) {
        this.records = records;
    }
}
