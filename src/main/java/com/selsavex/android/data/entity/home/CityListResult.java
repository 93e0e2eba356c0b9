/*
 * Wraps the city list of one response. fastjson fills the outer list from city_list and each City
 * from city_id and city_name, all kept as strings with no parsing.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The cities the decoration service is open in.
 */
public class CityListResult {

    /**
     * Null when the response has no city_list key, so readers must handle that before iterating.
     */
    @JSONField(name = "city_list")
    private List<City> cityList;

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    /**
     * Static, so it can be built without a CityListResult instance to hold it.
     */
    public static class City {
        @JSONField(name = "city_id")
        private String cityId;
        @JSONField(name = "city_name")
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
