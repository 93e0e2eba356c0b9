package com.selsavex.android.data.entity.new_strategy;

import com.selsavex.android.data.entity.BaseResult;

import java.util.List;

/**
 * One more page of the articles of a strategy list, and how many there are in all.
 */
public class SecondaryStrategyListResult extends BaseResult {
    private int total;
    private List<StrategyLabel> strategyList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<StrategyLabel> getStrategyList() {
        return strategyList;
    }

    public void setStrategyList(List<StrategyLabel> strategyList) {
        this.strategyList = strategyList;
    }
}
