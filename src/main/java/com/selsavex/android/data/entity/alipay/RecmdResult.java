/*
 * Adds to BaseResult a list of RecmdStrategyItem that fastjson fills from the records key; the
 * list is null when that key is absent and empty when it is an empty array.
 */
package com.selsavex.android.data.entity.alipay;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.strategy.RecmdStrategyItem;
import java.util.List;

/**
 * Strategies recommended after a reservation ("猜你喜欢").
 */
public class RecmdResult extends BaseResult {

    private List<RecmdStrategyItem> records;

    public List<RecmdStrategyItem> getRecords() {
        return records;
    }

    public void setRecords(List<RecmdStrategyItem> records) {
        this.records = records;
    }
}
