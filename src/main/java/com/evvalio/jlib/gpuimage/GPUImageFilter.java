package com.evvalio.jlib.gpuimage;

import android.graphics.ColorMatrix;

/**
 * A colour filter: a 4x5 colour matrix applied to every pixel. The plain filter leaves the
 * picture as it is.
 */
public class GPUImageFilter {

    private final ColorMatrix colorMatrix;

    public GPUImageFilter() {
        this(null);
    }

    public GPUImageFilter(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    /**
     * null for the plain (original) filter.
     */
    public ColorMatrix getColorMatrix() {
        return colorMatrix;
    }
}
