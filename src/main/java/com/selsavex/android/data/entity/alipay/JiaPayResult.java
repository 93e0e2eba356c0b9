/*
 * Adds four payment fields to BaseResult; since none has a @JSONField, fastjson fills each one
 * under its own name.
 */
package com.selsavex.android.data.entity.alipay;

import com.selsavex.android.data.entity.BaseResult;

/**
 * A paid reservation fee: amount, order number, time and the designer's phone.
 */
public class JiaPayResult extends BaseResult {

    /**
     * payFee is a double, so an amount such as 0.1 may not be held exactly. The order number, time
     * and phone stay as text and are not parsed.
     */
    private double payFee;
    private String seqNum;
    private String bidTime;
    private String designerPhone;

    public double getPayFee() {
        return payFee;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getBidTime() {
        return bidTime;
    }

    public void setBidTime(String bidTime) {
        this.bidTime = bidTime;
    }

    public String getDesignerPhone() {
        return designerPhone;
    }

    public void setDesignerPhone(String designerPhone) {
        this.designerPhone = designerPhone;
    }
}
