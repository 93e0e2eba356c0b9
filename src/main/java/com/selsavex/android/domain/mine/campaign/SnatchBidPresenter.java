/*
 * Drives the order grab centre screen. Three calls post JSON bodies built by the view to the
 * campaign, check and grab endpoints through BaseUiPresenter.post, and the other methods only
 * forward navigation to the view. Every method returns quietly when no view is set.
 * getGrabCampaign shows progress and then delegates to getGrabCampaignWithoutProgress, which a
 * silent refresh can call directly.
 */
package com.selsavex.android.domain.mine.campaign;

import com.selsavex.android.data.entity.campaign.BaseDesignerCheckResult;
import com.selsavex.android.data.entity.campaign.GrabCampaignResult;
import com.selsavex.android.data.entity.campaign.SnatchBidCheckResult;
import com.selsavex.android.domain.BaseUiPresenter;

/**
 * Presenter of the order grab centre. Answers that come after the view is gone are dropped.
 */
public class SnatchBidPresenter extends BaseUiPresenter<ISnatchBidPresenter.ISnatchOrderView> implements ISnatchBidPresenter {

    /**
     * Base address shared by the three endpoints below.
     */
    private static final String HOST = "http://wap.example/v1.2.4";

    @Override
    public void getGrabCampaign() {
        if (view == null) {
            return;
        }
        view.showProgress();
        // The delegate repeats the null check, so it can also be called on its own.
        getGrabCampaignWithoutProgress();
    }

    @Override
    public void getGrabCampaignWithoutProgress() {
        if (view == null) {
            return;
        }
        post(String.format("%s/hybrid/designer/grab-campaign", HOST), view.getParamJson(), GrabCampaignResult.class,
                new Answer<GrabCampaignResult>() {
                    @Override
                    public void onAnswer(GrabCampaignResult result) {
                        view.setGrabCampaignResult(result);
                    }
                });
    }

    @Override
    public void checkDesigner() {
        if (view == null) {
            return;
        }
        view.showProgress();
        // The check sends the same body as the campaign request; only the grab below uses
        // getSnatchOrderJson.
        post(String.format("%s/hybrid/designer/grab-campaign/check", HOST), view.getParamJson(), SnatchBidCheckResult.class,
                new Answer<SnatchBidCheckResult>() {
                    @Override
                    public void onAnswer(SnatchBidCheckResult result) {
                        view.setCheckResult(result);
                    }
                });
    }

    @Override
    public void setGrabBidId(String grabBidId) {
        // The presenter keeps no state of its own, so the chosen bid id is handed to the view to
        // hold.
        if (view != null) {
            view.setGrabBidId(grabBidId);
        }
    }

    @Override
    public void snatchOrder() {
        if (view == null) {
            return;
        }
        view.showProgress();
        post(String.format("%s/hybrid/designer/grab-campaign/grab", HOST), view.getSnatchOrderJson(), BaseDesignerCheckResult.class,
                new Answer<BaseDesignerCheckResult>() {
                    @Override
                    public void onAnswer(BaseDesignerCheckResult result) {
                        view.setGrabOrderResult(result);
                    }
                });
    }

    @Override
    public void seeRules() {
        // The navigation methods send no request; they only forward to the view when one is set.
        if (view != null) {
            view.showRules();
        }
    }

    @Override
    public void getScore() {
        if (view != null) {
            view.goToGetScorePage();
        }
    }

    @Override
    public void goToMyOrder() {
        if (view != null) {
            view.goToMyOrderPage();
        }
    }

    @Override
    public void unFreeze() {
        if (view != null) {
            view.toUnFreezePage();
        }
    }
}
