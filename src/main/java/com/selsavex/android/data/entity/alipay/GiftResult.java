package com.selsavex.android.data.entity.alipay;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Answer of asking for the share gift: status code 200 and the gift id in message.
 */
public class GiftResult extends BaseResult {

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
