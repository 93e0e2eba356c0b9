/*
 * Changes LinearSnapHelper for horizontal LinearLayoutManagers so that a card's start is aligned
 * with the left padding. findSnapView keeps the first visible card if at least half of it shows
 * and otherwise picks the next one. calculateDistanceToFinalSnap then gives the horizontal scroll
 * that brings that card's decorated start to the padding edge. Other managers use the parent's
 * view choice, and their vertical distance stays 0.
 */
package com.evvalio.jiagallery.widget.recycler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal strip so that a card starts at the left edge (instead of being centred).
 */
public class StartSnapHelper extends LinearSnapHelper {

    /**
     * Created lazily for the first layout manager seen and reused afterwards, so it stays bound to
     * that manager.
     */
    private OrientationHelper horizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Example: left padding 16 and card start at 40 give out[0] = 24, a scroll of 24px
            // that moves the card's start to 16.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        // An empty or not yet laid out strip gives no snap target.
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // At the end of the strip the last card stays where it is.
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        View firstView = layoutManager.findViewByPosition(first);
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        // Example with a card 300px wide: a decorated end at 160 is at least 150, so the first
        // card is kept and snaps back; an end at 120 moves the snap to the next card.
        if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2
                && helper.getDecoratedEnd(firstView) > 0) {
            return firstView;
        }
        // Returns null if the next card has not been laid out, and then no snap happens.
        return layoutManager.findViewByPosition(first + 1);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
