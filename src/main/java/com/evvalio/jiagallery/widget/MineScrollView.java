/*
 * A ScrollView that forwards each scroll-position change to one optional listener, after the
 * platform has handled it, together with the new and previous offsets.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to a listener, so the mine page can change its
 * title bar as it scrolls.
 */
public class MineScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public MineScrollView(Context context) {
        super(context);
    }

    public MineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scrolling works as in a plain ScrollView, and setting null stops
        // the reports. x and y are the new offsets in pixels; oldX and oldY are the previous ones.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(MineScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
