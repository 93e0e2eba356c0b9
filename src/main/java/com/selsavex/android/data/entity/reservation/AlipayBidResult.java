package com.selsavex.android.data.entity.reservation;

/**
 * A reservation whose fee is paid with Alipay: the order to hand to the Alipay app.
 */
public class AlipayBidResult extends BidSuccessResult {

    private String seqNum;
    private String orderInfo;

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
