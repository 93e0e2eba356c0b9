/*
 * Wraps the current campaign under the JSON key show_home_campaign.
 */
package com.selsavex.android.data.entity.showhome;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;

/**
 * The campaign running now, if any.
 */
public class ShowHomeCollectActResult extends BaseResult {
    /**
     * Stays null when the answer has none. Wrapping null in ShowHomeMutilEntity with no other
     * field set makes its getItemType return -1.
     */
    @JSONField(name = "show_home_campaign")
    private ShowHomeCollectActEntity shoeHomeCampaign;

    public ShowHomeCollectActEntity getShoeHomeCampaign() {
        return shoeHomeCampaign;
    }

    public void setShoeHomeCampaign(ShowHomeCollectActEntity shoeHomeCampaign) {
        this.shoeHomeCampaign = shoeHomeCampaign;
    }

}
