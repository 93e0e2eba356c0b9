/*
 * Lets a flung list run freely and then aligns a row with the chosen edge. LinearSnapHelper picks
 * the target position, and a GravityDelegate picks the row and computes the distance. SnapListener
 * is how callers hear which position came to rest.
 */
package com.evvalio.jiagallery.widget.snap;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Free-flinging snapping to the start or end edge of a list (see GravityDelegate).
 */
public class GravitySnapHelper extends LinearSnapHelper {

    /**
     * Called from the list's scroll listener once it goes idle after settling, with the adapter
     * position of the first (start) or last (end) completely visible row.
     */
    public interface SnapListener {
        void onSnap(int position);
    }

    private final GravityDelegate delegate;

    public GravitySnapHelper(int gravity) {
        this(gravity, false, null);
    }

    /**
     * enableSnapLastItem lets rows snap even when the list already shows its far-end item;
     * snapListener may be null, and then no scroll listener is added.
     */
    public GravitySnapHelper(int gravity, boolean enableSnapLastItem, SnapListener snapListener) {
        delegate = new GravityDelegate(gravity, enableSnapLastItem, snapListener);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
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
