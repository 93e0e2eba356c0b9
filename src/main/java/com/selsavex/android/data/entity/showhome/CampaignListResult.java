/*
 * Holds the campaign list on top of BaseResult. list is null until set, and each entry keeps its
 * own selection flag.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * Campaigns a show-home post can join.
 */
public class CampaignListResult extends BaseResult {

    private List<CampaignEntity> list;

    public List<CampaignEntity> getList() {
        return list;
    }

    public void setList(List<CampaignEntity> list) {
        this.list = list;
    }
}
