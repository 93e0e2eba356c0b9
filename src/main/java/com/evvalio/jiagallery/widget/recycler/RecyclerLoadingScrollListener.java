/*
 * Asks a callback for the next page when scrolling brings the visible items within a threshold of
 * the end of the adapter data. onScrolled sets a loading flag right after calling onItemLoadMore,
 * and no further request is made until setDoneLoading clears it, so the caller must call
 * setDoneLoading once each page has arrived.
 */
package com.evvalio.jiagallery.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerLoadingScrollListener extends RecyclerView.OnScrollListener {
    protected static final int PAGE_LOAD_THRESHOLD = 8;
    private OnLoadItems mCallback;
    private boolean mIsLoading;
    private int thresholdCount;

    public RecyclerLoadingScrollListener(OnLoadItems callback) {
        mCallback = callback;
        mIsLoading = false;
        thresholdCount = PAGE_LOAD_THRESHOLD;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView,
                           int dx,
                           int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // The adapter position of the first attached child is taken as the first visible item;
        // with no children it stays 0.
        int firstVisibleItem = 0;
        if (recyclerView.getChildCount() > 0) {
            View itemView = recyclerView.getChildAt(0);
            int position = recyclerView.getLayoutManager().getPosition(itemView);
            firstVisibleItem = position;
        }
        if (totalItemCount > 0) {//有数据
            if (!mIsLoading) {
                // Example with the default threshold 8: first visible 30, 5 children and 40 items
                // give 35 > 32, so a load starts.
                if (firstVisibleItem + visibleItemCount > totalItemCount - thresholdCount) {
                    // If hasMoreItems is false nothing is requested and the flag stays clear, so
                    // it is asked again on the next scroll.
                    if (mCallback.hasMoreItems()) {
                        mCallback.onItemLoadMore();
                        mIsLoading = true;
                    }
                }
            }
        }
    }

    public void setDoneLoading() {
        mIsLoading = false;
    }

    /**
     * 距离底部剩余多少个条目的时候加载更加更加, 默认是8
     *
     * @param count
     */
    public void setThresholdCount(int count) {
        thresholdCount = count;
    }


    /*以下回调是RecyclerView 专用
  * */
    public interface OnLoadItems {

        void onItemLoadMore();

        boolean hasMoreItems();

    }

}
