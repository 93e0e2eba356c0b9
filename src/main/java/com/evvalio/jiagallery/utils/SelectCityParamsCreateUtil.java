package com.evvalio.jiagallery.utils;

import com.selsavex.android.data.entity.city.GeocodeBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the "city_list" request parameter from a chosen place.
 */
public final class SelectCityParamsCreateUtil {
    private SelectCityParamsCreateUtil() {
    }

    /**
     * [{"province": ..., "city": ..., "district": ..., "city_id": ..., "district_id": ...}]; an
     * empty list when no place is chosen. For a municipality the city stands as its own province.
     */
    public static List<Map<String, String>> formatGeocode(GeocodeBean geocode) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (geocode == null || geocode.getCityName() == null || geocode.getCityName().length() == 0) {
            return list;
        }
        Map<String, String> city = new LinkedHashMap<String, String>();
        String province = geocode.isMunicipality() ? geocode.getCityName() : geocode.getProvinceName();
        city.put("province", province == null ? "" : province);
        city.put("city", geocode.getCityName());
        city.put("district", geocode.getDistrictName() == null ? "" : geocode.getDistrictName());
        city.put("city_id", geocode.getCityId() == null ? "" : geocode.getCityId());
        city.put("district_id", geocode.getDistrictId() == null ? "" : geocode.getDistrictId());
        list.add(city);
        return list;
    }
}
