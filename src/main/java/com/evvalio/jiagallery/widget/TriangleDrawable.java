/*
 * Draws a stroked triangle arrow that turns as a progress value runs from 0 to 1, serving as a
 * toggle drawable for TrianglesLayout. Progress arrives through setSlidingProgress. setProgress
 * stores it, recolours the stroke at the two ends and invalidates. draw then rebuilds the path and
 * rotates it by an angle interpolated from the stored progress.
 */
package com.evvalio.jiagallery.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;

/**
 * 三角形箭头，动画会转动箭头方向
 */
public class TriangleDrawable extends Drawable implements TrianglesLayout.ToggleDrawableAction {

    /**
     * Fixed intrinsic size in pixels; draw also uses it as the triangle's extent.
     */
    private final int width;
    private final int height;

    private Path path;
    private float mProgress;
    private Paint mPaint;

    public TriangleDrawable(int width, int height) {
        this.width = width;
        this.height = height;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.parseColor("#333333"));
        path = new Path();
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void draw(Canvas canvas) {
        path.rewind();
        // The triangle is built around the origin with the apex on top, so the rotation turns it
        // about its centre; with int division a 9 by 9 drawable gives points (-4,4), (0,-4) and
        // (4,4).
        path.moveTo(-width / 2, height / 2);
        path.lineTo(0, -height / 2);
        path.lineTo(width / 2, height / 2);

        // Progress 0 gives -180 degrees (apex down), 0.5 gives -90, and 1 gives 0 (apex up).
        float rotation = lerp( -180, 0, mProgress);
        int save = canvas.save();
        // Moves the origin to the centre of the intrinsic area; the save and restoreToCount pair
        // keeps this translate and rotate from affecting later drawing on the same canvas.
        canvas.translate(width / 2, height / 2);
        canvas.rotate(rotation);
        canvas.drawPath(path, mPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Skips the redraw when the alpha value is unchanged.
        if(alpha != mPaint.getAlpha()){
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setSlidingProgress(float progress) {
        setProgress(progress);
    }

    public void setProgress(@FloatRange(from = 0.0, to = 1.0)  float progress) {
        if(this.mProgress != progress){
            this.mProgress = progress;
            // The colour switches only at exactly 0 or exactly 1, so an intermediate value such as
            // 0.4 keeps whichever colour was set last.
            if(this.mProgress == 0) {
                mPaint.setColor(Color.parseColor("#333333"));
            }
            if(this.mProgress == 1) {
                mPaint.setColor(Color.parseColor("#42bd56"));
            }
            invalidateSelf();
        }
    }

    @Override
    @FloatRange(from = 0.0, to = 1.0)
    public float getSlidingProgress() {
        return mProgress;
    }

    public void setColor(int color) {
        if(mPaint != null){
            mPaint.setColor(color);
            invalidateSelf();
        }
    }

    private static float lerp(float startValue, float endValue, float fraction) {
        // Linear interpolation, e.g. lerp(-180, 0, 0.25) = -180 + 0.25 × 180 = -135.
        return startValue + (fraction * (endValue - startValue));
    }

}
