/*
 * Holds the load-more status and applies it to a bound row in convert, which toggles the three
 * views by their ids through setGone. Subclasses only supply the layout and the ids. The status is
 * set from outside with setLoadMoreStatus and takes effect when the row is next bound. An end-view
 * id of 0 is skipped by convert and treated as gone by isLoadEndMoreGone.
 */
package com.selsavex.android.helper.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.selsavex.android.helper.BaseViewHolder;

/**
 * The row shown below the list while more data loads: one layout with a loading view, a
 * failure view (tap to retry) and an end view, of which the status shows one.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Starts at STATUS_DEFAULT, which hides all three views.
     */
    private int mLoadMoreStatus = STATUS_DEFAULT;
    /**
     * Set by setLoadMoreEndGone and read only through isLoadEndMoreGone.
     */
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        // Each case makes at most one of the three views visible and sets the others to GONE.
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_FAIL:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_END:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                break;
            case STATUS_DEFAULT:
            // Any unknown status value is treated like STATUS_DEFAULT.
            default:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
        }
    }

    private void visibleLoading(BaseViewHolder holder, boolean visible) {
        // setGone maps false to GONE, so hidden parts take no space in the row.
        holder.setGone(getLoadingViewId(), visible);
    }

    private void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        holder.setGone(getLoadFailViewId(), visible);
    }

    private void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        final int loadEndViewId = getLoadEndViewId();
        // With an id of 0 there is no view to toggle, so the end view is left out of the switch.
        if (loadEndViewId != 0) {
            holder.setGone(loadEndViewId, visible);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        // With no end view, the end state counts as gone whatever the flag says.
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    /**
     * load more layout
     */
    public abstract @LayoutRes int getLayoutId();

    /**
     * loading view
     */
    protected abstract @IdRes int getLoadingViewId();

    /**
     * load fail view
     */
    protected abstract @IdRes int getLoadFailViewId();

    /**
     * load end view, 0 when the layout has none
     */
    protected abstract @IdRes int getLoadEndViewId();
}
