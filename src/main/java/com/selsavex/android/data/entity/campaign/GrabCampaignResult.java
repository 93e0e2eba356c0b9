/*
 * Holds a snapshot of a grab campaign as the server returns it: two flags (campaignStart and
 * open), a begin time string, a remaining-seconds count and the offered orders as GrabBidItem
 * entries. Each field is set on its own, and nothing here derives seconds from beginTime.
 */
package com.selsavex.android.data.entity.campaign;

import java.util.List;

/**
 * State of the current grab campaign: whether it runs, its orders, the seconds left and whether the reminder is on.
 */
public class GrabCampaignResult {

    private String campaignId;
    private boolean campaignStart;
    private String beginTime;
    /**
     * A long count rather than a timestamp; it reads 0 when the key is absent.
     */
    private long seconds;
    private boolean open;
    /**
     * Stays null when the key is missing, so a reader should check it before iterating.
     */
    private List<GrabBidItem> grabBidList;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public boolean isCampaignStart() {
        return campaignStart;
    }

    public void setCampaignStart(boolean campaignStart) {
        this.campaignStart = campaignStart;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<GrabBidItem> getGrabBidList() {
        return grabBidList;
    }

    public void setGrabBidList(List<GrabBidItem> grabBidList) {
        this.grabBidList = grabBidList;
    }

}
