package com.selsavex.android.data.api.alipay;

import com.android.volley.Request;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.entity.alipay.JiaPayResult;
import com.selsavex.android.data.entity.alipay.RecmdResult;

/**
 * Requests of the page shown after an Alipay payment. Answers go to the listener as their result
 * class, errors to onApiFailed.
 */
public class AlipayInteractor extends BaseListenerInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    /**
     * The paid order: {"bid_id","alipay_sequence_number","user_id"}.
     */
    public void getPaySuccessMsg(String json) {
        send(Request.Method.POST, String.format("%s/new-bid/alipay/pay-success", HOST), JiaPayResult.class, json);
    }

    /**
     * Strategies recommended after a reservation.
     */
    public void getRecommendList() {
        send(Request.Method.GET, String.format("%s/hybrid/strategy/recommend", HOST), RecmdResult.class, "");
    }
}
