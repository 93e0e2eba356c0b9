/*
 * Serializable province entry of the picker. It holds a list of CityBean, which is serializable as
 * well, so a province and its cities can be serialized together.
 */
package com.selsavex.android.data.entity.city;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities, as the province/city picker shows them.
 */
public class ProvinceBean implements Serializable {
    private String proId;
    private String proCn;
    /**
     * The field name starts with "is", and the accessors are getIsMunicipality and
     * setIsMunicipality. Under bean naming the property is therefore isMunicipality, not
     * municipality as in GeocodeBean.
     */
    private boolean isMunicipality;
    private List<CityBean> cities;
    /**
     * UI selection flag, false by default.
     */
    private boolean select;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProCn() {
        return proCn;
    }

    public void setProCn(String proCn) {
        this.proCn = proCn;
    }

    public boolean getIsMunicipality() {
        return isMunicipality;
    }

    public void setIsMunicipality(boolean isMunicipality) {
        this.isMunicipality = isMunicipality;
    }

    public List<CityBean> getCities() {
        return cities;
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
