package com.evvalio.jiagallery.home.events;

import com.selsavex.android.data.entity.home.FilterResult;

/**
 * The filter window hands back its (edited) copy of the filter data, which the design-case
 * channel keeps for the next time the window opens.
 */
public class EventSetCloneData {

    private final FilterResult resule;

    public EventSetCloneData(FilterResult resule) {
        this.resule = resule;
    }

    public FilterResult getResule() {
        return resule;
    }
}
