/*
 * Holds three values of a service-status answer on top of BaseResult, each behind a plain getter
 * and setter with no checks and no derived state. Until set, both flags are false and the
 * description is null. So an answer that never sets them reads as not in work time and not taking
 * manual orders.
 */
package com.selsavex.android.data.entity.quote;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Whether consultants work now and take manual orders.
 */
public class ServiceInfoResult extends BaseResult {

    private boolean openArtificialOrder;
    private boolean normalWorkTime;
    private String restTimeDescription;

    public boolean isOpenArtificialOrder() {
        return openArtificialOrder;
    }

    public void setOpenArtificialOrder(boolean openArtificialOrder) {
        this.openArtificialOrder = openArtificialOrder;
    }

    public boolean isNormalWorkTime() {
        return normalWorkTime;
    }

    public void setNormalWorkTime(boolean normalWorkTime) {
        this.normalWorkTime = normalWorkTime;
    }

    public String getRestTimeDescription() {
        return restTimeDescription;
    }

    public void setRestTimeDescription(String restTimeDescription) {
        this.restTimeDescription = restTimeDescription;
    }
}
