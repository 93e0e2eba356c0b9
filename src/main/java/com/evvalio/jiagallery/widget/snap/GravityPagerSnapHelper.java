/*
 * Pages one row per fling like PagerSnapHelper, but aligns the target row's start or end edge
 * instead of its centre. Both the distance and the choice of snap view are handed to a
 * GravityDelegate, while the fling's target position is still picked by PagerSnapHelper.
 */
package com.evvalio.jiagallery.widget.snap;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-row-per-fling snapping to the start or end edge of a list (see GravityDelegate).
 */
public class GravityPagerSnapHelper extends PagerSnapHelper {

    private final GravityDelegate delegate;

    /**
     * No snap callback, and no snap while the list already shows its far-end item.
     */
    public GravityPagerSnapHelper(int gravity) {
        this(gravity, false, null);
    }

    public GravityPagerSnapHelper(int gravity, boolean enableSnapLastItem, GravitySnapHelper.SnapListener snapListener) {
        delegate = new GravityDelegate(gravity, enableSnapLastItem, snapListener);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // The delegate adds its scroll listener only for a non-null list with a listener; super
        // then sets up, or for null removes, its own fling and scroll handling.
        delegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return delegate.findSnapView(layoutManager);
    }
}
