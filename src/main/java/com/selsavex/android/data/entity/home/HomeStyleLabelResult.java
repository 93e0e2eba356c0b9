package com.selsavex.android.data.entity.home;

import java.util.List;

/**
 * One page of the works under a style label.
 */
public class HomeStyleLabelResult {
    private List<HomeStyleLabelBean> records;

    public List<HomeStyleLabelBean> getRecords() {
        return records;
    }

    public void setRecords(List<HomeStyleLabelBean> records) {
        this.records = records;
    }

}
