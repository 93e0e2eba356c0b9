/*
 * Extends BaseResult with the whole picker tree of provinces and their cities.
 */
package com.selsavex.android.data.entity.city;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * All provinces with their cities.
 */
public class ProvinceCityResultBean extends BaseResult {
    /**
     * Maps the snake_case JSON key province_list onto this camelCase field.
     */
    @JSONField(name = "province_list")
    private List<ProvinceBean> provinceList;

    public List<ProvinceBean> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceBean> provinceList) {
        this.provinceList = provinceList;
    }

}
