/*
 * The page shape shared by the comment, vote and collect lists: InteractionInteractor parses each
 * of their answers into it and passes it to the matching callback. Unlike InteractionBean, it is
 * not Serializable.
 */
package com.evvalio.jiagallery.interaction.beans;

import java.util.List;

/**
 * A page of interactions (comments, likes or collects).
 */
public class InteractionResultBean {

    private String status;
    private String message;
    private int totalRecords;
    /**
     * Rows of the page, each bound by one of the two interaction adapters.
     */
    private List<InteractionBean> records;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<InteractionBean> getRecords() {
        return records;
    }

    public void setRecords(List<InteractionBean> records) {
        this.records = records;
    }
}
