/*
 * Holds a list of album cards under records, with no paging fields, unlike the paged results in
 * this package.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * Show-home albums (专辑) shown on the feed.
 */
public class ShowHomeSpecialSampleResult extends BaseResult {

    private List<ShowHomeSpecialSampleEntity> records;

    public List<ShowHomeSpecialSampleEntity> getRecords() {
        return records;
    }

    public void setRecords(List<ShowHomeSpecialSampleEntity> records) {
        this.records = records;
    }
}
