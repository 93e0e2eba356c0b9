package com.evvalio.jiagallery.widget.recycler;

import com.selsavex.android.helper.loadmore.LoadMoreView;
import com.evvalio.jiagallery.R;

/**
 * The app's common load-more footer: a spinner while loading, a retry line on failure and a
 * "no more" line at the end.
 */
public class CommonLoadMorView extends LoadMoreView {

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
