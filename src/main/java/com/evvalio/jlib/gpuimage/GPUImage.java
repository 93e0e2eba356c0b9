package com.evvalio.jlib.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Applies a filter to a bitmap. The filtered copy is drawn through the filter's colour matrix.
 */
public class GPUImage {

    /**
     * How the image is placed in its view.
     */
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    private GPUImageFilter filter = new GPUImageFilter();

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter == null ? new GPUImageFilter() : filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * A new bitmap of the same size holding source drawn through the current filter; source
     * itself is left as it is.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap source) {
        return applyFilter(source, filter);
    }

    public static Bitmap applyFilter(Bitmap source, GPUImageFilter filter) {
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (filter != null && filter.getColorMatrix() != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        }
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }
}
