package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * Avatars of the people in the decoration circle.
 */
public class AvatarListResult extends BaseResult {
    private List<String> records;

    public List<String> getRecords() {
        return records;
    }

    public void setRecords(List<String> records) {
        this.records = records;
    }

}
