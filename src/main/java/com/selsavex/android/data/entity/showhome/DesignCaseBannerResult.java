/*
 * Wraps the banner list on top of BaseResult; records stays null until set, so callers check it
 * before building banners.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * The banners of the design-case channel.
 */
public class DesignCaseBannerResult extends BaseResult {
    private List<DesignCaseBannerEntity> records;

    public List<DesignCaseBannerEntity> getRecords() {
        return records;
    }

    public void setRecords(List<DesignCaseBannerEntity> records) {
        this.records = records;
    }

}
