/*
 * Holds the answer for label categories as a list of LabelCategory, each carrying its own labels.
 */
package com.selsavex.android.data.entity.label;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * Label categories of one module (photo labels).
 */
public class LabelListResult extends BaseResult {

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<LabelCategory> categoryList;

    public List<LabelCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<LabelCategory> categoryList) {
        this.categoryList = categoryList;
    }
}
