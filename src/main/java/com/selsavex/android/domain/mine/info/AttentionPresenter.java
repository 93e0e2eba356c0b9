/*
 * Passes requests for attention data to an AttentionInteractor and relays the outcome to the
 * InfoListener registered through setView. The constructor makes this presenter the interactor's
 * listener, so results come back through onApiSuccess or onApiFailed.
 */
package com.selsavex.android.domain.mine.info;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.mine.info.AttentionInteractor;

public class AttentionPresenter implements OnApiListener {

    private AttentionInteractor interactor = new AttentionInteractor();
    InfoListener mListener;

    public AttentionPresenter() {
        interactor.setListener(this);
    }

    public void getInfoData(String json){
        interactor.getInfoAttention(json);
    }

    public void getDesignInfoData(String json){
        interactor.getDesignInfoAttention(json);
    }

    public void setView(InfoListener listener){
        this.mListener = listener;
    }

    @Override
    public void onApiSuccess(Object result) {
        // The null check means a result that arrives before setView, or after setView(null), is
        // dropped instead of throwing.
        if(mListener != null){
            mListener.onApiSuccess(result);
        }
    }

    @Override
    public void onApiFailed() {
        if(mListener != null){
            mListener.onApiFailure();
        }
    }

    public interface InfoListener {
        void onApiSuccess(Object result);
        void onApiFailure();
    }

}
