package com.evvalio.jiagallery.home.events;

import android.view.View;

/**
 * The filter button of the design-case channel was tapped; tag is the view the filter window is
 * shown under.
 */
public class EventClickDesignSelect {

    private final View tag;

    public EventClickDesignSelect(View tag) {
        this.tag = tag;
    }

    public View getTag() {
        return tag;
    }
}
