/*
 * Extends BaseResult with the district names of one city, given as plain strings with no ids.
 */
package com.selsavex.android.data.entity.city;

import java.util.List;

/**
 * The districts of a city.
 */
public class DistrictListResultBean extends com.selsavex.android.data.entity.BaseResult {
    private List<String> districtList;

    public List<String> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<String> districtList) {
        this.districtList = districtList;
    }
}
