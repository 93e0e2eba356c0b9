/*
 * Holds one page of user rows together with the total row count, the index of this page and a
 * count of new fans. A caller can compare the rows loaded so far with totalRecords to decide
 * whether to ask for more. For example, 40 rows loaded out of 45 leaves 5.
 */
package com.selsavex.android.data.entity.mine;

import com.selsavex.android.data.entity.mine.UserListEntity;

import java.util.List;

/**
 * A page of users (fans or follows), the total and how many fans are new.
 */
public class UserListResult {

    private int totalRecords;
    private int newCount;
    private int pageIndex;
    private List<UserListEntity> records;

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<UserListEntity> getRecords() {
        return records;
    }

    public void setRecords(List<UserListEntity> records) {
        this.records = records;
    }

}
