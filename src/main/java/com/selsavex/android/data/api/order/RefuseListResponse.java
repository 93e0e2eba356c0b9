/*
 * Parsed body of the refusal-reason list, holding pairs of an id and a text; reasonList stays null
 * until it is set.
 */
package com.selsavex.android.data.api.order;

import java.util.List;

/**
 * Reasons a designer may give for refusing an order.
 */
public class RefuseListResponse {

    private List<RefuseReason> reasonList;

    public List<RefuseReason> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<RefuseReason> reasonList) {
        this.reasonList = reasonList;
    }

    /**
     * One selectable reason: a numeric id paired with its display text.
     */
    public static class RefuseReason {
        private int id;
        private String reason;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
