package com.selsavex.android.domain.alipay;

/**
 * The page shown after paying a reservation fee with Alipay.
 */
public interface IAlipayPresenter {

    void getPaySuccessMsg(String userId, String orderId, String sequenceNumber);
}
