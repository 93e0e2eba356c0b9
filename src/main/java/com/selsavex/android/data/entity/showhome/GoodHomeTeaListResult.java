/*
 * Holds one page of good-home-tea cards on top of BaseResult. It carries the page index and page
 * size, the total count over every page and the entries of this page.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * A page of good-home-tea cards.
 */
public class GoodHomeTeaListResult extends BaseResult {

    private int pageIndex;
    private int pageSize;
    /**
     * Counts across all pages. records.size() covers only this page, so the two can differ.
     */
    private int totalRecords;
    /**
     * The setter stores the given list reference as is. A missing key leaves this null rather than
     * empty.
     */
    private List<GoodHomeTeaEntity> records;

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

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<GoodHomeTeaEntity> getRecords() {
        return records;
    }

    public void setRecords(List<GoodHomeTeaEntity> records) {
        this.records = records;
    }
}
