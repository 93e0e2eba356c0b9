/*
 * Holds the reservation details of a service reminder, parsed by fastjson from JSON keys spelled
 * exactly like the fields, since none of them carries @JSONField.
 */
package com.selsavex.android.data.entity.order;

import com.selsavex.android.data.entity.BaseResult;

/**
 * The reservation a service reminder is about.
 */
public class ServiceRemindResult extends BaseResult {

    private String applyId;
    /**
     * The date is kept as the server's text; nothing here parses or validates it.
     */
    private String applyDate;
    private String applyCity;
    /**
     * Holds free text as sent, not a coded value checked here.
     */
    private String applyType;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getApplyCity() {
        return applyCity;
    }

    public void setApplyCity(String applyCity) {
        this.applyCity = applyCity;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }
}
