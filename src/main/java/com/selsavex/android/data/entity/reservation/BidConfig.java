package com.selsavex.android.data.entity.reservation;

import java.io.Serializable;

/**
 * How the free-design form behaves now: the tip, working hours and whether orders are taken.
 */
public class BidConfig implements Serializable {

    private String tip;
    private boolean worktime;
    private boolean order;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isWorktime() {
        return worktime;
    }

    public void setWorktime(boolean worktime) {
        this.worktime = worktime;
    }

    public boolean isOrder() {
        return order;
    }

    public void setOrder(boolean order) {
        this.order = order;
    }
}
