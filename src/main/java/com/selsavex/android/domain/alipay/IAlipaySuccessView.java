package com.selsavex.android.domain.alipay;

import com.selsavex.android.data.entity.alipay.JiaPayResult;
import com.selsavex.android.data.entity.alipay.RecmdResult;
import com.selsavex.android.domain.IUiView;

/**
 * The payment-result page: the paid order and the recommended strategies.
 */
public interface IAlipaySuccessView extends IUiView {

    void updatePaySuccessMsg(JiaPayResult result);

    void setRecommends(RecmdResult result);
}
