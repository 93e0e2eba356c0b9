/*
 * Holds a resolved place at three levels, each as an id and a name. The place can be copied with
 * clone, so a caller can change the copy without touching the original.
 */
package com.selsavex.android.data.entity.city;

import java.io.Serializable;

/**
 * A place: province, city and district (names and ids); municipality is true for the cities that are provinces themselves (北京, 上海…).
 */
public class GeocodeBean implements Serializable, Cloneable {
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    /**
     * Defaults to false when the key is absent.
     */
    private boolean municipality;

    /**
     * super.clone copies the object field by field. Every field is a String or a boolean, and
     * Strings are immutable, so the copy is fully independent of the original.
     */
    @Override
    public GeocodeBean clone() {
        try {
            return (GeocodeBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable. Wrapping it in an
            // AssertionError keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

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

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public boolean isMunicipality() {
        return municipality;
    }

    public void setMunicipality(boolean municipality) {
        this.municipality = municipality;
    }
}
