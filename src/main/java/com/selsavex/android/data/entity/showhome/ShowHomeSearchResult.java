/*
 * One page of ShowHomeEntity posts with page index, page size and total count. This is the same
 * paging shape as GoodHomeTeaListResult and ShowHomeOwnerListResult.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * A page of show-home posts.
 */
public class ShowHomeSearchResult extends BaseResult {

    private int pageIndex;
    private int pageSize;
    /**
     * Counts across all pages, while records holds only this page's posts.
     */
    private int totalRecords;
    /**
     * Each post keeps its own imageList, so its feed layout comes from ShowHomeEntity.getItemType.
     */
    private List<ShowHomeEntity> records;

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

    public List<ShowHomeEntity> getRecords() {
        return records;
    }

    public void setRecords(List<ShowHomeEntity> records) {
        this.records = records;
    }
}
