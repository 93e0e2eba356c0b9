package com.evvalio.jlib.photodraweeview;

import android.view.View;

/**
 * Hears a tap anywhere on the photo view, on the photo or beside it.
 */
public interface OnViewTapListener {

    /**
     * @param view the photo view
     * @param x    the tap's x in the view, in pixels
     * @param y    the tap's y in the view, in pixels
     */
    void onViewTap(View view, float x, float y);
}
