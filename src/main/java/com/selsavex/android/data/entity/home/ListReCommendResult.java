/*
 * Wraps the topics to insert into case lists as ListReCommendBean records, on top of the shared
 * BaseResult fields; records is null when absent.
 */
package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * The topics spliced into the case lists.
 */
public class ListReCommendResult extends BaseResult {
    private List<ListReCommendBean> records;

    public List<ListReCommendBean> getRecords() {
        return records;
    }

    public void setRecords(List<ListReCommendBean> records) {
        this.records = records;
    }

}
