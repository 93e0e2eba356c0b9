package com.selsavex.android.domain.mine.campaign;

import com.selsavex.android.data.entity.campaign.BaseDesignerCheckResult;
import com.selsavex.android.data.entity.campaign.GrabCampaignResult;
import com.selsavex.android.data.entity.campaign.SnatchBidCheckResult;
import com.selsavex.android.domain.IUiView;

/**
 * The order grab centre: the running campaign, the designer check and grabbing one order.
 */
public interface ISnatchBidPresenter {

    void setView(ISnatchOrderView view);

    void getGrabCampaign();

    void getGrabCampaignWithoutProgress();

    void checkDesigner();

    void setGrabBidId(String grabBidId);

    void snatchOrder();

    void seeRules();

    void getScore();

    void goToMyOrder();

    void unFreeze();

    interface ISnatchOrderView extends IUiView {
        String getCity();

        String getUserId_2();

        /**
         * Body of the campaign and check requests: {"designer_id","designer_city"}.
         */
        String getParamJson();

        /**
         * Body of the grab request: {"designer_id","grab_campaign_bid_id","campaign_id"}.
         */
        String getSnatchOrderJson();

        void setGrabBidId(String grabId);

        void setGrabCampaignResult(GrabCampaignResult result);

        void setCheckResult(SnatchBidCheckResult result);

        void setGrabOrderResult(BaseDesignerCheckResult result);

        void showRules();

        void goToGetScorePage();

        void goToMyOrderPage();

        void toUnFreezePage();
    }
}
