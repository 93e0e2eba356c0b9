package com.evvalio.jlib.photodraweeview;

import android.view.View;

/**
 * Hears a tap on the photo itself.
 */
public interface OnPhotoTapListener {

    /**
     * @param view the photo view
     * @param x    where the tap fell, as a fraction (0 to 1) of the shown photo's width
     * @param y    where the tap fell, as a fraction (0 to 1) of the shown photo's height
     */
    void onPhotoTap(View view, float x, float y);
}
