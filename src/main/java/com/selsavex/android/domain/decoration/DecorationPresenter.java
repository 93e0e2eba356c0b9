/*
 * Loads home-page data for decoration screens: gold designers, the strategy header, the avatar
 * list and designer search. All of these go through one interactor that reports back to this
 * presenter. onApiSuccess picks the view method from the result's runtime type, so setView must
 * run before any reply arrives.
 */
package com.selsavex.android.domain.decoration;

import com.selsavex.android.data.api.home.decoration.DecorationInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.home.AvatarListResult;
import com.selsavex.android.data.entity.home.GoldDesignResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;

public class DecorationPresenter implements IDecorationPresenter, OnApiListener {
    private DecorationInteractor interactor;

    private IDecorationPresenterView mView;

    public DecorationPresenter() {
        interactor = new DecorationInteractor();
        interactor.setApiListener(this);
    }

    @Override
    public void getGoldDesignerList() {
        if (null != interactor) {
            interactor.getGoldDesignList();
        }
    }

    @Override
    public void onApiSuccess(Object result) {
        if (result instanceof GoldDesignResult) {
            // Only the gold-designer reply hides progress here; the other result types leave
            // progress as it is.
            mView.hideProgress();
            mView.setGoldDesignerResult((GoldDesignResult) result);
        } else if (result instanceof HomeStrategyResult) {
            mView.setHomeStrategyResult((HomeStrategyResult) result);
        } else if (result instanceof AvatarListResult) {
            mView.setHomeAcatarListResult((AvatarListResult) result);
        }
    }


    public void getHomeStrategyData() {
        if (null != interactor) {
            interactor.getHomeHeaderData();
        }

    }

    public void getAvatarList() {
        if (null != interactor) {
            interactor.getAvatarList();
        }
    }

    /**
     * The search JSON is passed on as given. Its reply reaches the view only if it is one of the
     * three result types matched in onApiSuccess.
     */
    public void getDesignerSearchList(String json) {
        if (null != interactor) {
            interactor.getDesignerSearchList(json);
        }
    }

    public void setView(IDecorationPresenterView view) {
        this.mView = view;
    }

    @Override
    public void onApiFailed() {
        // Any failure hides progress, whichever request failed.
        mView.hideProgress();
    }
}
