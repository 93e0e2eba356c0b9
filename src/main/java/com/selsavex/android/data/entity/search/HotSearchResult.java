package com.selsavex.android.data.entity.search;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * The hot search terms, and the hint shown in the empty search box.
 */
public class HotSearchResult extends BaseResult {
    private String title;
    private List<String> labelList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }
}
