/*
 * Pairs a total count with one list of designers on top of BaseResult. The two are set separately,
 * so nothing here ties the list's size to totalCount.
 */
package com.selsavex.android.data.entity.reservation;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * A page of designers a reservation can go to.
 */
public class DesignerListResult extends BaseResult {

    private int totalCount;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<DesignerListEntity> designerList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<DesignerListEntity> getDesignerList() {
        return designerList;
    }

    public void setDesignerList(List<DesignerListEntity> designerList) {
        this.designerList = designerList;
    }
}
