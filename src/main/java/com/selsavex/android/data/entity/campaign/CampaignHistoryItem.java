/*
 * Holds one history row; beginTime stays the raw server string and is not parsed here.
 */
package com.selsavex.android.data.entity.campaign;

/**
 * One past campaign: its start, title, number of orders and how many were grabbed.
 */
public class CampaignHistoryItem {

    private String beginTime;
    private String title;
    /**
     * total and grabCount are separate counters, and no check here ties grabCount to total. Both
     * read 0 when the key is absent.
     */
    private int total;
    private int grabCount;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getGrabCount() {
        return grabCount;
    }

    public void setGrabCount(int grabCount) {
        this.grabCount = grabCount;
    }

}
