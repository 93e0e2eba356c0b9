/*
 * Sends pay-success and recommendation requests through one interactor and routes its replies to
 * an optional success view. The presenter registers itself as the interactor's listener when it is
 * built, so every reply comes back through onApiSuccess or onApiFailed. onApiSuccess picks the
 * view method from the result's runtime type.
 */
package com.selsavex.android.domain.alipay;

import android.text.TextUtils;

import com.selsavex.android.data.api.alipay.AlipayInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.alipay.JiaPayResult;
import com.selsavex.android.data.entity.alipay.RecmdResult;

public class AlipayPresenter implements IAlipayPresenter, OnApiListener{

    private AlipayInteractor interactor = new AlipayInteractor();
    private IAlipaySuccessView succView;

    public AlipayPresenter(){
        interactor.setApiListener(this);
    }

    @Override
    public void getPaySuccessMsg(String userId, String orderId, String sequenceNumber) {
        // If any of the three ids is empty, no request is sent and no callback follows.
        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(sequenceNumber)){
            // bid_id and user_id go in unquoted and the sequence number goes in quoted, so orderId
            // "12", sequenceNumber "ab" and userId "7" give {"bid_id":12,"alipay_sequence_number":
            // "ab","user_id":7}.
            String params = String.format("{\"bid_id\":%s,\"alipay_sequence_number\": \"%s\",\"user_id\":%s}", orderId, sequenceNumber, userId);
            interactor.getPaySuccessMsg(params);
        }
    }

    public void getRecommendsRequest() {
        if(succView != null){
            // Progress is shown only when a view is set, but the request is sent either way.
            succView.showProgress();
        }
        interactor.getRecommendList();
    }

    public void setSuccView(IAlipaySuccessView succView){
        this.succView = succView;
    }

    @Override
    public void onApiSuccess(Object result) {
        // The page may be gone before the answer arrives.
        if (succView == null) {
            return;
        }
        succView.hideProgress();
        if(result instanceof RecmdResult){
           succView.setRecommends((RecmdResult) result);
        }else if(result instanceof JiaPayResult){
            succView.updatePaySuccessMsg((JiaPayResult) result);
        }
    }

    @Override
    public void onApiFailed() {
        if (succView == null) {
            return;
        }
        succView.hideProgress();
    }
}
