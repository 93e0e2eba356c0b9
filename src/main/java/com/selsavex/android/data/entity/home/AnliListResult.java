/*
 * Holds one paged list response that fastjson fills through the @JSONField key names, on top of
 * the fields it takes from BaseResult. Callers read the page position, the total and the items
 * through plain getters and setters. The class has no logic or checks of its own.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of design cases; on page 0 also the cases recommended for a short list.
 */
public class AnliListResult extends BaseResult {
    /**
     * Bound from page_index. Nothing here checks the range, and a missing key leaves the int at 0.
     */
    @JSONField(name = "page_index")
    private int pageIndex;
    @JSONField(name = "total_count")
    private int totalCount;
    private List<AnliItem> records;
    /**
     * Declared as ArrayList, not List. The getter hands back this same instance, so a caller that
     * changes it changes this result too.
     */
    @JSONField(name = "recommend_items")
    private ArrayList<DesignCase> recommendItems;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AnliItem> getRecords() {
        return records;
    }

    public void setRecords(List<AnliItem> records) {
        this.records = records;
    }

    public ArrayList<DesignCase> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(ArrayList<DesignCase> recommendItems) {
        this.recommendItems = recommendItems;
    }

}
