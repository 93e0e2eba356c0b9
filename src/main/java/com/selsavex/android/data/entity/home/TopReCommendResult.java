/*
 * Wraps the strip's topics as a records list of TopReCommendBean on top of the shared BaseResult
 * fields; records is null when the key is absent.
 */
package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * The topics of the design-case channel's top strip.
 */
public class TopReCommendResult extends BaseResult {
    private List<TopReCommendBean> records;

    public List<TopReCommendBean> getRecords() {
        return records;
    }

    public void setRecords(List<TopReCommendBean> records) {
        this.records = records;
    }

}
