package com.selsavex.android.data.entity.reservation;

import com.selsavex.android.data.entity.mine.UserListEntity;

/**
 * A designer a reservation can go to: the city served, whether the user already picked the designer and whether the designer takes Alipay.
 */
public class DesignerListEntity extends UserListEntity {
    private String city;
    private boolean alreadyCheck;
    private boolean openAlipay;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isAlreadyCheck() {
        return alreadyCheck;
    }

    public void setAlreadyCheck(boolean alreadyCheck) {
        this.alreadyCheck = alreadyCheck;
    }

    public boolean isOpenAlipay() {
        return openAlipay;
    }

    public void setOpenAlipay(boolean openAlipay) {
        this.openAlipay = openAlipay;
    }
}
