package com.selsavex.android.domain.mine.campaign;

import com.selsavex.android.data.entity.campaign.CampaignHistoryListResult;
import com.selsavex.android.domain.IUiView;

/**
 * Past grab campaigns, page by page.
 */
public interface ICampaignHistoryPresenter {

    void setView(IOrderHistoryView view);

    void getHistoryList();

    interface IOrderHistoryView extends IUiView {
        /**
         * The page request body: {"page_index","page_size"}.
         */
        String getParamsJson();

        void setListResult(CampaignHistoryListResult result);
    }
}
