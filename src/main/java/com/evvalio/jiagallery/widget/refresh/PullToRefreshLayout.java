package com.evvalio.jiagallery.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The app's pull-to-refresh container: ultra-ptr's frame with its classic header (arrow, text and
 * last-update time). The content is the only child declared in the layout; the PtrHandler set by
 * the screen decides when a pull may start and loads on release.
 */
public class PullToRefreshLayout extends PtrClassicFrameLayout {

    public PullToRefreshLayout(Context context) {
        super(context);
        init();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
        // The last-update time of each screen is kept under its own key.
        setLastUpdateTimeRelateObject(getContext());
    }
}
