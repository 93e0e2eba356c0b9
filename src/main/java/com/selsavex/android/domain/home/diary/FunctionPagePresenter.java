/*
 * Fetches the post chooser's reward switch and running campaign and passes each answer to the
 * view. Both interactors share this presenter as their one listener, so onApiSuccess tells the
 * answers apart by their result class. setView may come before or after the requests are made.
 */
package com.selsavex.android.domain.home.diary;

import com.selsavex.android.data.api.common.CommonInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.showhome.ShowHomeInteractor;
import com.selsavex.android.data.entity.home.SwitchResult;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActResult;

/**
 * Loads the reward switch (through CommonInteractor) and the running campaign (through
 * ShowHomeInteractor) for the post chooser. A failed switch request counts as "off".
 */
public class FunctionPagePresenter implements IFunctionPagePresenter, OnApiListener {

    /**
     * Key of the switch that tells whether posts are rewarded.
     */
    private static final String REWARD_SWITCH_KEY = "post_reward";

    private FunctionPageView view;
    private final CommonInteractor commonInteractor;
    private final ShowHomeInteractor showHomeInteractor;

    public FunctionPagePresenter() {
        commonInteractor = new CommonInteractor();
        showHomeInteractor = new ShowHomeInteractor();
        // Registering here, before any request method can be called, means no answer from either
        // interactor is lost to a missing listener.
        commonInteractor.setListener(this);
        showHomeInteractor.setListener(this);
    }

    @Override
    public void setView(FunctionPageView view) {
        this.view = view;
    }

    @Override
    public void getRewardSwitchResult() {
        commonInteractor.getSwitch(REWARD_SWITCH_KEY);
    }

    @Override
    public void getShowHomeCollectAct() {
        showHomeInteractor.showHomeCollectAct();
    }

    @Override
    public void onApiSuccess(Object response) {
        // An answer arriving while there is no view is dropped.
        if (view == null) {
            return;
        }
        if (response instanceof SwitchResult) {
            view.setSwitchResult((SwitchResult) response);
        } else if (response instanceof ShowHomeCollectActResult) {
            view.setCollectActResult((ShowHomeCollectActResult) response);
        }
    }

    @Override
    public void onApiFailed() {
        // Failures of both requests land here and look alike, so the view shows one toast without
        // knowing which request failed.
        if (view != null) {
            view.showFailedToast();
        }
    }
}
