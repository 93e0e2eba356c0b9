/*
 * A circular countdown view. start runs a linear ValueAnimator from 0 to 1 over duration
 * milliseconds; each frame stores the value in progress and redraws, and onDraw turns progress
 * into a ring sweep around a dark disc with the text centered. The listener's finishLoading is
 * called when the animation runs to its end. A countdown cancelled by a restart or by detaching
 * from the window never calls it.
 */
package com.evvalio.jiagallery.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The round "跳过" button of the splash ad: a ring fills during the countdown and the listener
 * hears when it is full.
 */
public class RoundProgressBar extends View {

    public interface OnLoadingFinishListener {
        void finishLoading();
    }

    /**
     * In milliseconds. setDuration only affects the next start, not a countdown already running.
     */
    private static final long DEFAULT_DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private long duration = DEFAULT_DURATION;
    private ValueAnimator animator;
    private OnLoadingFinishListener listener;
    private String text = "跳过";

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProcessFinishListener(OnLoadingFinishListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Starts (or restarts) the countdown.
     */
    public void start() {
        // The running countdown is cancelled before a new one starts, so two animators never write
        // progress at once. The old countdown's own flag marks it cancelled, so it stays silent.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per start. ValueAnimator calls onAnimationEnd after onAnimationCancel too,
            // so this flag is what separates a cancelled countdown from a finished one.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.finishLoading();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown when the view leaves the window, so finishLoading is not called for
        // a view no longer shown.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centered on the radius, so its width is subtracted to keep the ring inside
        // the view. A 100 by 80 px view at density 2 gives size 80, stroke 4 px and radius 36.
        float radius = size / 2f - stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80000000"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#42bd56"));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at -90 degrees, the top, and runs clockwise; progress 0.5 draws the
        // right half of the ring.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        float textWidth = paint.measureText(text);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent is positive, so subtracting their average from cy centers
        // the text vertically on the circle.
        canvas.drawText(text, cx - textWidth / 2f, cy - (metrics.ascent + metrics.descent) / 2f, paint);
    }
}
