/*
 * Holds one page of the article list as bound by fastjson. Paging numbers are read from snake_case
 * keys, and there are two lists of Strategy entries. It adds these to whatever BaseResult carries.
 */
package com.selsavex.android.data.entity.strategy;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;
import java.util.ArrayList;

/**
 * One page of articles, with recommended articles for when the filtered list runs short.
 */
public class StrategyListResult extends BaseResult {
    @JSONField(name = "page_index")
    private int pageIndex;
    @JSONField(name = "page_size")
    private int pageSize;
    @JSONField(name = "total_count")
    private int totalCount;
    /**
     * Both lists start empty, so their getters return a non-null list unless a setter is given
     * null. Callers can iterate them without a null check.
     */
    private ArrayList<Strategy> strategies = new ArrayList<>();
    /**
     * Read from the key recommand_strategies; the spelling must match the server's key.
     */
    @JSONField(name = "recommand_strategies")
    private ArrayList<Strategy> recommandStrategies = new ArrayList<>();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<Strategy> getStrategies() {
        return strategies;
    }

    public void setStrategies(ArrayList<Strategy> strategies) {
        this.strategies = strategies;
    }

    public ArrayList<Strategy> getRecommandStrategies() {
        return recommandStrategies;
    }

    public void setRecommandStrategies(ArrayList<Strategy> recommandStrategies) {
        this.recommandStrategies = recommandStrategies;
    }

}
