package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * A grid layout manager that survives a list changed without a matching notify call: the
 * "Inconsistency detected" error of such a layout pass is logged instead of crashing, and the
 * next pass lays the grid out again.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    private static final String TAG = "GridLayoutManager";

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "layout of a list changed without notify", e);
        }
    }
}
