package com.evvalio.jiagallery.widget.popupwindow.events;

import com.selsavex.android.data.entity.city.GeocodeBean;

/**
 * Posted on EventBus when the province and city menu closes: with the chosen place and select
 * true after a city tap, or with the place unchanged and select false when closed without one.
 */
public class EventSelectCity {

    private GeocodeBean geocodeBean;
    private boolean select;

    public EventSelectCity(GeocodeBean geocodeBean) {
        this(geocodeBean, false);
    }

    public EventSelectCity(GeocodeBean geocodeBean, boolean select) {
        this.geocodeBean = geocodeBean;
        this.select = select;
    }

    public GeocodeBean getGeocodeBean() {
        return geocodeBean;
    }

    public void setGeocodeBean(GeocodeBean geocodeBean) {
        this.geocodeBean = geocodeBean;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
