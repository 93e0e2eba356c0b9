/*
 * Wraps one topic detail on top of BaseResult; goodHomeTea is null until set, so callers check it
 * before reading the topic.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Answer of the good-home-tea detail.
 */
public class GoodHomeTeaDetailResult extends BaseResult {

    private GoodHomeTeaDetailEntity goodHomeTea;

    public GoodHomeTeaDetailEntity getGoodHomeTea() {
        return goodHomeTea;
    }

    public void setGoodHomeTea(GoodHomeTeaDetailEntity goodHomeTea) {
        this.goodHomeTea = goodHomeTea;
    }
}
