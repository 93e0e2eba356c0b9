package com.evvalio.jlib.photodraweeview;

/**
 * Hears the photo's zoom change.
 */
public interface OnScaleChangeListener {

    /**
     * @param scaleFactor the factor of this change
     * @param focusX      the zoom centre x in the view
     * @param focusY      the zoom centre y in the view
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
