/*
 * Groups the past campaigns of one month; a list result carries several of these groups, and each
 * group holds CampaignHistoryItem rows.
 */
package com.selsavex.android.data.entity.campaign;

import java.util.List;

/**
 * Past campaigns of one month.
 */
public class CampaignHistoryGroupItem {

    /**
     * month is a primitive int, so a missing key leaves it at 0 rather than null.
     */
    private int month;
    private List<CampaignHistoryItem> campaignGroupByMonthList;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<CampaignHistoryItem> getCampaignGroupByMonthList() {
        return campaignGroupByMonthList;
    }

    public void setCampaignGroupByMonthList(List<CampaignHistoryItem> campaignGroupByMonthList) {
        this.campaignGroupByMonthList = campaignGroupByMonthList;
    }

}
