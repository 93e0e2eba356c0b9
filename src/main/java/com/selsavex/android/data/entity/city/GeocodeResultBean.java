/*
 * Extends BaseResult with one GeocodeBean under the key result; that field stays null if the
 * server leaves the key out.
 */
package com.selsavex.android.data.entity.city;

import com.selsavex.android.data.entity.BaseResult;

/**
 * The place a latitude/longitude pair lies in.
 */
public class GeocodeResultBean extends BaseResult {
    private GeocodeBean result;

    public GeocodeBean getResult() {
        return result;
    }

    public void setResult(GeocodeBean result) {
        this.result = result;
    }

}
