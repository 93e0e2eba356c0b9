/*
 * Builds the picture's photo filters, each from one or two colour matrices. createFilterForType
 * picks a preset by FilterType, and the private helpers saturation, contrast and tint each build
 * one 4x5 ColorMatrix. concat joins two of them into the matrix handed to GPUImageFilter.
 */
package com.evvalio.jlib.gpuimage.util;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.evvalio.jlib.gpuimage.GPUImageFilter;

/**
 * The photo filters offered when editing a picture.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        ORIGINAL, I_LOMO, I_WALDEN, I_EARLYBIRD, I_SUTRO, I_AMARO
    }

    /**
     * ORIGINAL, and any value without its own case, gets the no-argument GPUImageFilter.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case I_LOMO:
                // Strong contrast, deep saturation.
                return new GPUImageFilter(concat(contrast(1.35f), saturation(1.3f)));
            case I_WALDEN:
                // Washed, yellow-tinted and bright.
                return new GPUImageFilter(concat(saturation(0.8f), tint(1.05f, 1.05f, 0.85f, 18)));
            case I_EARLYBIRD:
                // Warm, faded sepia.
                return new GPUImageFilter(concat(saturation(0.6f), tint(1.12f, 1.0f, 0.82f, 10)));
            case I_SUTRO:
                // Dark, purple-brown and low saturation.
                return new GPUImageFilter(concat(saturation(0.5f), tint(0.95f, 0.82f, 0.9f, -12)));
            case I_AMARO:
                // Bright, cool and slightly contrasted.
                return new GPUImageFilter(concat(contrast(1.1f), tint(0.98f, 1.05f, 1.12f, 14)));
            case ORIGINAL:
            default:
                return new GPUImageFilter();
        }
    }

    private static ColorMatrix saturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        return matrix;
    }

    /**
     * Scales R, G and B by value about mid-grey; alpha is unchanged. With value 1.35 the offset is
     * (1 - 1.35) * 128 = -44.8, so a channel of 128 stays 128 (172.8 - 44.8) and 200 becomes
     * 225.2.
     */
    private static ColorMatrix contrast(float value) {
        float offset = (1 - value) * 128;
        return new ColorMatrix(new float[]{
                value, 0, 0, 0, offset,
                0, value, 0, 0, offset,
                0, 0, value, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Multiplies each colour channel by its own factor, then adds brightness to all three; alpha
     * is unchanged. For I_WALDEN a blue of 100 becomes 100 * 0.85 + 18 = 103.
     */
    private static ColorMatrix tint(float red, float green, float blue, float brightness) {
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, brightness,
                0, green, 0, 0, brightness,
                0, 0, blue, 0, brightness,
                0, 0, 0, 1, 0});
    }

    /**
     * The result is second times first, so a colour goes through first and then second; for I_LOMO
     * the contrast is applied before the saturation.
     */
    private static ColorMatrix concat(ColorMatrix first, ColorMatrix second) {
        ColorMatrix matrix = new ColorMatrix(second);
        matrix.preConcat(first);
        return matrix;
    }
}
