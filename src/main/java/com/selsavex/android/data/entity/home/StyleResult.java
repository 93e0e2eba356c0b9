package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The styles a (logged-out) device has shown interest in, as one comma separated value.
 */
public class StyleResult {
    @JSONField(name = "interest_values")
    private String interestValues;

    public String getInterestValues() {
        return interestValues;
    }

    public void setInterestValues(String interestValues) {
        this.interestValues = interestValues;
    }

}
