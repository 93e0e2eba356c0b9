// Stand-in for overscroll-decor (me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter):
// start and end of a RecyclerView, in the direction its layout manager scrolls.
package me.everything.android.ui.overscroll.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    private final RecyclerView mRecyclerView;

    /**
     * Any layout manager, or none, is taken here; the library's constructor throws
     * IllegalArgumentException unless it is linear or staggered-grid.
     */
    public RecyclerViewOverScrollDecorAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public View getView() {
        return mRecyclerView;
    }

    private boolean isHorizontal() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        return layoutManager != null && layoutManager.canScrollHorizontally();
    }

    @Override
    public boolean isInAbsoluteStart() {
        return isHorizontal() ? !mRecyclerView.canScrollHorizontally(-1) : !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return isHorizontal() ? !mRecyclerView.canScrollHorizontally(1) : !mRecyclerView.canScrollVertically(1);
    }
}
