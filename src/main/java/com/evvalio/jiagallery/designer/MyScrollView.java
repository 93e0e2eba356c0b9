/*
 * A NestedScrollView that ignores focus-driven scrolling, takes over steep vertical drags from its
 * children and can stretch one inner view to fill the space below a header. dispatchTouchEvent
 * records where each gesture starts, and onInterceptTouchEventScroll compares later moves against
 * that point. onMeasure resizes nestView only when both header and scrollingView are set, and then
 * nestView must be set too. scrollingView must also be a View, since the intercept path casts it.
 */
package com.evvalio.jiagallery.designer;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evvalio.jiagallery.utils.Log;

public class MyScrollView extends NestedScrollView {
    /**
     * True between a down and the following up or cancel; interception is only considered while it
     * is set.
     */
    private boolean isTouch = false;
    private float downEventX, downEventY;

    private final ViewConfiguration configuration;

    public MyScrollView(Context context) {
        super(context);
        configuration = ViewConfiguration.get(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configuration = ViewConfiguration.get(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configuration = ViewConfiguration.get(context);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Ignored so that a focused child does not scroll this view
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // getAction is compared without masking, so secondary-pointer events do not match
            // these cases and leave the stored down point as it is.
            case MotionEvent.ACTION_DOWN:
                downEventX = ev.getX();
                downEventY = ev.getY();
                isTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                downEventX = 0;
                downEventY = 0;
                isTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                downEventX = 0;
                downEventY = 0;
                isTouch = false;
                break;
        }
        Log.d(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent class's own interception is tried first. The extra rule below adds
        // interception only when the parent declines.
        boolean result = super.onInterceptTouchEvent(ev) || onInterceptTouchEventScroll(ev);
        return result;
    }

    public boolean onInterceptTouchEventScroll(MotionEvent event) {
        final float xDiff = event.getX() - downEventX;
        final float yDiff = event.getY() - downEventY;

        if (event.getAction() == MotionEvent.ACTION_MOVE && isTouch) {

            // The drag must pass the touch slop and be steep, at least 60 degrees from horizontal.
            // With xDiff 10, a yDiff of 15 is under 17.3 and is left to the child, while 20 is
            // intercepted.
            if (Math.abs(yDiff) < configuration.getScaledTouchSlop())
                return false;
            if (Math.abs(yDiff) < Math.abs(xDiff) * Math.sqrt(3)) {
                return false;
            }
            // A finger moving up is taken when this view can still scroll down. A finger moving
            // down, while this view can scroll up, is taken if it can also scroll down, or else
            // only once scrollingView is at its top.
            if (yDiff < 0 && ViewCompat.canScrollVertically(this, 1))
                return true;
            else if (yDiff > 0 && ViewCompat.canScrollVertically(this, -1))
                if (ViewCompat.canScrollVertically(this, 1))
                    return true;
                else
                    return !ViewCompat.canScrollVertically((View) scrollingView, -1);
        }

        return false;
    }

    private View nestView;

    public void setNestView(View nestView) {
        this.nestView = nestView;
    }

    private ScrollingView scrollingView;

    public void setScrollingView(ScrollingView scrollingView) {
        this.scrollingView = scrollingView;
    }

    private View header;

    public void setHeader(View header) {
        this.header = header;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header == null || scrollingView == null)
            return;
        int viewHeight = getMeasuredHeight();
        int headerHeight = header.getMeasuredHeight();

        // Height left under the header after padding and header margins. A 1920px view with a
        // 400px header and a 20px bottom margin gives nestView 1500px; the second measure pass
        // applies it.
        int height = viewHeight - headerHeight - getPaddingTop() - getPaddingBottom() - ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).bottomMargin - ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin;
        nestView.getLayoutParams().height = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
