/*
 * Serializable picker row for one city; a ProvinceBean holds a list of these.
 */
package com.selsavex.android.data.entity.city;

import java.io.Serializable;

/**
 * A city of a province in the province/city picker.
 */
public class CityBean implements Serializable {
    private String cityId;
    private String cityCn;
    /**
     * A UI flag kept in the bean itself, so toggling it changes every holder of this instance. It
     * defaults to false.
     */
    private boolean select;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityCn() {
        return cityCn;
    }

    public void setCityCn(String cityCn) {
        this.cityCn = cityCn;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
