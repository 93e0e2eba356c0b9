/*
 * Puts a list with pinned section rows inside the pull-to-refresh container. A pull down may start
 * only when the list cannot scroll further up, and a pull up only when it cannot scroll further
 * down.
 */
package com.evvalio.jiagallery.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a PinnedSectionListView (getRefreshableView); the screen sets its
 * adapter.
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshBase<PinnedSectionListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedSectionListView listView = new PinnedSectionListView(context);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A zero divider height lets rows sit flush against each other.
        listView.setDividerHeight(0);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false at the top. For a list too short to scroll both checks
        // are true, so both pulls may start.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
