/*
 * Holds the edge-snapping maths that both snap helpers hand their overrides to, plus an optional
 * snap callback. attachToRecyclerView adds a scroll listener that reports a position only after a
 * settle followed by idle. findSnapView picks the row to align, and calculateDistanceToFinalSnap
 * gives the scroll that puts that row's start or end on the padded edge. Both use
 * OrientationHelpers that are created lazily and then kept in fields. Only a LinearLayoutManager
 * ever gets a snap target or a reported position.
 */
package com.evvalio.jiagallery.widget.snap;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * The snapping rule shared by GravitySnapHelper and GravityPagerSnapHelper: a row snaps with its
 * start (Gravity.START / TOP) or end (END / BOTTOM) to the list's edge, and the listener hears the
 * position that snapped.
 */
class GravityDelegate {

    private final int gravity;
    /**
     * When false, nothing is snapped once the list already shows its last item completely (start
     * gravity) or its first item completely (end gravity), so a list resting at that end stays
     * put.
     */
    private final boolean snapLastItem;
    private final GravitySnapHelper.SnapListener listener;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Set on SETTLING and cleared on the next IDLE, so a scroll that goes idle without settling,
     * such as a drag stopped by hand, reports nothing.
     */
    private boolean snapping;

    GravityDelegate(int gravity, boolean snapLastItem, GravitySnapHelper.SnapListener listener) {
        this.gravity = gravity;
        this.snapLastItem = snapLastItem;
        this.listener = listener;
    }

    void attachToRecyclerView(RecyclerView recyclerView) {
        // Without a listener no scroll listener is added at all, so only the snapping itself takes
        // place.
        if (recyclerView != null && listener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        snapping = true;
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE && snapping) {
                        snapping = false;
                        int position = getSnappedPosition(view);
                        // NO_POSITION comes back when no row is fully visible, and then the
                        // callback is skipped.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onSnap(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * START, LEFT and TOP mean start alignment; every other value, END and BOTTOM included, falls
     * to end alignment.
     */
    private boolean isStart() {
        return gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP;
    }

    int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distance(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    private int distance(View targetView, OrientationHelper helper) {
        if (isStart()) {
            // A positive result means the list must scroll forward: a row starting at 40 with 16
            // of start padding gives 24. For end gravity, a row ending at 900 with the padded end
            // at 984 gives -84, a scroll back.
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        // Only the main axis is measured: horizontal when the manager scrolls horizontally,
        // otherwise vertical.
        OrientationHelper helper = manager.canScrollHorizontally()
                ? getHorizontalHelper(manager) : getVerticalHelper(manager);
        if (isStart()) {
            int first = manager.findFirstVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION) {
                return null;
            }
            // True when the last adapter item is fully in view, i.e. the list is at its end.
            boolean atEnd = manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
            if (atEnd && !snapLastItem) {
                return null;
            }
            View child = manager.findViewByPosition(first);
            // The first row is kept while at least half of it still shows: a 300 px row ending at
            // 160 is kept, and one ending at 100 hands over to the next row.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;
            }
            // At the end of the list no next row is chosen, so no snap happens.
            return atEnd ? null : manager.findViewByPosition(first + 1);
        }
        int last = manager.findLastVisibleItemPosition();
        if (last == RecyclerView.NO_POSITION) {
            return null;
        }
        boolean atStart = manager.findFirstCompletelyVisibleItemPosition() == 0;
        if (atStart && !snapLastItem) {
            return null;
        }
        View child = manager.findViewByPosition(last);
        // The visible part of the last row is measured against the total space. With 1000 px of
        // space, a 200 px row starting at 850 shows 150, which is at least 100, so it is kept.
        // Starting at 950 it shows only 50, and the row before it is chosen.
        if (helper.getTotalSpace() - helper.getDecoratedStart(child) >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return atStart ? null : manager.findViewByPosition(last - 1);
    }

    private int getSnappedPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        return isStart() ? manager.findFirstCompletelyVisibleItemPosition()
                : manager.findLastCompletelyVisibleItemPosition();
    }

    /**
     * Created for the first layout manager passed in and returned again on every later call.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
