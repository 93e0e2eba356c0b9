package com.selsavex.android.domain.mine.campaign;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.campaign.BaseDesignerCheckResult;
import com.selsavex.android.data.entity.campaign.GrabCampaignResult;
import com.selsavex.android.data.entity.campaign.SnatchBidCheckResult;

/**
 * Presenter of the order grab centre. Answers that come after the view is gone are dropped.
 */
public class SnatchBidPresenter implements ISnatchBidPresenter {

    private static final String HOST = "http://wap.example/v1.2.4";

    private ISnatchOrderView view;

    @Override
    public void setView(ISnatchOrderView view) {
        this.view = view;
    }

    @Override
    public void getGrabCampaign() {
        if (view == null) {
            return;
        }
        view.showProgress();
        getGrabCampaignWithoutProgress();
    }

    @Override
    public void getGrabCampaignWithoutProgress() {
        if (view == null) {
            return;
        }
        post(String.format("%s/hybrid/designer/grab-campaign", HOST), view.getParamJson(), GrabCampaignResult.class,
                new Callback<GrabCampaignResult>() {
                    @Override
                    public void onAnswer(GrabCampaignResult result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        if (result != null) {
                            view.setGrabCampaignResult(result);
                        } else {
                            view.showFailedToast();
                        }
                    }
                });
    }

    @Override
    public void checkDesigner() {
        if (view == null) {
            return;
        }
        view.showProgress();
        post(String.format("%s/hybrid/designer/grab-campaign/check", HOST), view.getParamJson(), SnatchBidCheckResult.class,
                new Callback<SnatchBidCheckResult>() {
                    @Override
                    public void onAnswer(SnatchBidCheckResult result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        if (result != null) {
                            view.setCheckResult(result);
                        } else {
                            view.showFailedToast();
                        }
                    }
                });
    }

    @Override
    public void setGrabBidId(String grabBidId) {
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
                new Callback<BaseDesignerCheckResult>() {
                    @Override
                    public void onAnswer(BaseDesignerCheckResult result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        if (result != null) {
                            view.setGrabOrderResult(result);
                        } else {
                            view.showFailedToast();
                        }
                    }
                });
    }

    @Override
    public void seeRules() {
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

    /**
     * Posts json to url and hands the parsed answer, or null on an error, to callback.
     */
    private <T> void post(String url, String json, Class<T> clazz, final Callback<T> callback) {
        JsonRequest<T> request = new JsonRequest<>(Request.Method.POST, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onAnswer(null);
                    }
                }, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                callback.onAnswer(response);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    private interface Callback<T> {
        void onAnswer(T result);
    }
}
