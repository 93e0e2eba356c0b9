/*
 * Passes list requests from a fragment to an InteractionInteractor and routes the interactor's
 * results back to one view. The constructor creates the interactor and registers this presenter as
 * its listener, so every API callback lands here. Each get method logs the JSON parameters and
 * forwards them. Each callback is dropped while no view is set, so setView must run before a
 * response arrives.
 */
package com.evvalio.jiagallery.interaction;

import com.evvalio.jiagallery.interaction.beans.InteractionMessageResult;
import com.evvalio.jiagallery.interaction.beans.InteractionResultBean;
import com.evvalio.jiagallery.interaction.interfaces.InteractionApiListener;
import com.evvalio.jiagallery.utils.Log;

public class InteractionPresenter implements IInteractionPresenter, InteractionApiListener {
    private IInteractionView mView;
    /**
     * Created and bound in the constructor, so it is never null.
     */
    private final InteractionInteractor mInteractor;

    public InteractionPresenter(){
        mInteractor = new InteractionInteractor();
        // Registers this object for callbacks before any request can be made.
        mInteractor.setListener(this);
    }

    @Override
    public void getNiceData(String params) {
        Log.e("apidata","headbody:"+ params);
        mInteractor.getNiceData(params);
    }

    @Override
    public void getCollectData(String params) {
        Log.e("apidata","headbody:"+ params);
        mInteractor.getCollectData(params);
    }

    @Override
    public void getCommendData(String params) {
        Log.e("apidata","headbody:"+ params);
        mInteractor.getCommendData(params);
    }

    @Override
    public void getMessageData(String params) {
        Log.e("apidata","headbody:"+ params);
        mInteractor.getMessageData(params);
    }

    @Override
    public void setView(IInteractionView view) {
        mView = view;
    }

    @Override
    public void onApiFailed() {
        // With no view attached, the failure is silently dropped.
        if (mView == null) {
            return;
        }
        mView.setResponseFail();
    }

    @Override
    public void onApiSuccessNice(InteractionResultBean bean) {
        if (mView == null) {
            return;
        }
        mView.setResponseNice(bean);
    }

    @Override
    public void onApiSuccessCollect(InteractionResultBean bean) {
        if (mView == null) {
            return;
        }
        mView.setResponseCollect(bean);
    }

    /**
     * The comment result is delivered through setResponseCommend, the method the commend fragment
     * uses to fill its list.
     */
    @Override
    public void onApiSuccessComment(InteractionResultBean bean) {
        if (mView == null) {
            return;
        }
        mView.setResponseCommend(bean);
    }

    @Override
    public void onApiSuccessMessage(InteractionMessageResult bean) {
        if (mView == null) {
            return;
        }
        mView.setResponseMessage(bean);
    }
}
