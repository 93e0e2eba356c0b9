/*
 * Holds one page of the user's albums as a list of InspirationPictureBean records.
 */
package com.selsavex.android.data.entity.inspiration.album;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * One page of the user's inspiration albums.
 */
public class InspirationAtlasEntity extends BaseResult {
    /**
     * Null until set, so a page that was never filled is null rather than an empty list, and
     * callers must handle both.
     */
    private List<InspirationPictureBean> records;

    public List<InspirationPictureBean> getRecords() {
        return records;
    }

    public void setRecords(List<InspirationPictureBean> records) {
        this.records = records;
    }
}
