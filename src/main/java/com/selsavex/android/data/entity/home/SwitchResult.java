/*
 * Carries one named switch as an item_key and item_value pair of strings, on top of the shared
 * BaseResult fields; both stay null when their keys are missing.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;

/**
 * A feature switch; itemValue "1" means on.
 */
public class SwitchResult extends BaseResult {
    @JSONField(name = "item_key")
    private String itemKey;
    @JSONField(name = "item_value")
    private String itemValue;

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

}
