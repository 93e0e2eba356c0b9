/*
 * Passes profile info requests to an InfoInteractor and relays the outcome to the InfoListener set
 * through setView. It has the same shape as the attention presenter, but its InfoListener is a
 * separate nested type.
 */
package com.selsavex.android.domain.mine.info;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.mine.info.InfoInteractor;

public class InfoPresenter implements OnApiListener {

    private InfoInteractor interactor = new InfoInteractor();
    InfoListener mListener;

    public InfoPresenter() {
        interactor.setListener(this);
    }

    public void getInfoData(String json){
        interactor.getInfo(json);
    }

    public void getDesignInfoData(String json){
        interactor.getDesignInfo(json);
    }

    public void setView(InfoListener listener){
        this.mListener = listener;
    }

    @Override
    public void onApiSuccess(Object result) {
        if(mListener != null){
            mListener.onApiSuccess(result);
        }
    }

    @Override
    public void onApiFailed() {
        // The failure callback carries no details, so the view only learns that the call failed.
        if(mListener != null){
            mListener.onApiFailure();
        }
    }

    public interface InfoListener {
        void onApiSuccess(Object result);
        void onApiFailure();
    }

}
