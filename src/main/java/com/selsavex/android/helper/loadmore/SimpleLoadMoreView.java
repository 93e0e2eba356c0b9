/*
 * Supplies the layout and the three view ids of the app's default load-more row; it has an end
 * view, so LoadMoreView toggles all three.
 */
package com.selsavex.android.helper.loadmore;

import com.evvalio.jiagallery.R;

/**
 * The default load-more row.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
