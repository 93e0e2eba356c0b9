package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Answer of collect / un-collect; type 0 means added.
 */
public class CollectResult extends BaseResult {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
