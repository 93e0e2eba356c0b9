package com.selsavex.android.data.entity.reservation;

/**
 * Answer of a reservation: the new bid's id, and whether the phone got a coupon.
 */
public class BidSuccessResult extends com.selsavex.android.data.entity.BaseResult {
    private String bidId;
    private boolean phoneHasCoupon;

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public boolean isPhoneHasCoupon() {
        return phoneHasCoupon;
    }

    public void setPhoneHasCoupon(boolean phoneHasCoupon) {
        this.phoneHasCoupon = phoneHasCoupon;
    }
}
