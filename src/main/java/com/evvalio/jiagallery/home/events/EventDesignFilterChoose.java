package com.evvalio.jiagallery.home.events;

import com.selsavex.android.data.entity.home.ParamFilter;

import java.util.List;

/**
 * Filters were chosen in the design-case filter window: the "全部" tab lists the cases that carry
 * these labels in this city.
 */
public class EventDesignFilterChoose {

    private List<ParamFilter> label_info_list;
    private String city;

    public EventDesignFilterChoose(List<ParamFilter> label_info_list, String city) {
        this.label_info_list = label_info_list;
        this.city = city;
    }

    public List<ParamFilter> getLabel_info_list() {
        return label_info_list;
    }

    public void setLabel_info_list(List<ParamFilter> label_info_list) {
        this.label_info_list = label_info_list;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
