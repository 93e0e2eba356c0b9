/*
 * Wraps the suggestion list on top of BaseResult. records stays null until set, so an answer
 * without it has no list rather than an empty one.
 */
package com.selsavex.android.data.entity.search;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * The suggestions for the typed text.
 */
public class SearchSuggestResult extends BaseResult {
    private List<SearchSuggestItem> records;

    public List<SearchSuggestItem> getRecords() {
        return records;
    }

    public void setRecords(List<SearchSuggestItem> records) {
        this.records = records;
    }
}
