package com.selsavex.android.data.entity.campaign;

import java.util.List;

/**
 * A page of past campaigns grouped by month, with the total count.
 */
public class CampaignHistoryListResult {

    private int total;
    private List<CampaignHistoryGroupItem> campaignMapList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CampaignHistoryGroupItem> getCampaignMapList() {
        return campaignMapList;
    }

    public void setCampaignMapList(List<CampaignHistoryGroupItem> campaignMapList) {
        this.campaignMapList = campaignMapList;
    }

}
