/*
 * Posts the view's paging body to the campaign history endpoint, one page per call, and passes the
 * parsed list to setListResult. The view field and post come from BaseUiPresenter. Nothing is sent
 * when no view is set.
 */
package com.selsavex.android.domain.mine.campaign;

import com.selsavex.android.data.entity.campaign.CampaignHistoryListResult;
import com.selsavex.android.domain.BaseUiPresenter;

/**
 * Loads one page of past campaigns per call.
 */
public class CampaignHistoryPresenter extends BaseUiPresenter<ICampaignHistoryPresenter.IOrderHistoryView>
        implements ICampaignHistoryPresenter {

    @Override
    public void getHistoryList() {
        if (view == null) {
            return;
        }
        view.showProgress();
        post(String.format("%s/hybrid/designer/grab-campaign/history", "http://wap.example/v1.2.4"), view.getParamsJson(),
                CampaignHistoryListResult.class, new Answer<CampaignHistoryListResult>() {
                    @Override
                    public void onAnswer(CampaignHistoryListResult result) {
                        view.setListResult(result);
                    }
                });
    }
}
