/*
 * Watches the RecyclerView's touch stream through a GestureDetectorCompat created on the first
 * intercepted event, and turns taps and long presses into the four abstract callbacks. onDown
 * records the item view under the finger and onShowPress highlights it. onSingleTapUp and
 * onLongPress resolve that view to a holder, skip non-data rows, and test the registered child ids
 * against the touch point before falling back to the whole item. The pressed-view fields are
 * shared between the detector callbacks and onInterceptTouchEvent, which clears a highlight the
 * detector left behind.
 */
package com.selsavex.android.helper.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;

import java.util.Set;

/**
 * An item touch listener for a RecyclerView driven by a BaseQuickAdapter: a tap on a child
 * view registered with BaseViewHolder.addOnClickListener reports onItemChildClick, a tap
 * elsewhere on an item reports onItemClick; long presses likewise. Header, footer, empty and
 * load-more rows report nothing. Positions are data positions (header row not counted).
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    public static String TAG = "SimpleClickListener";

    /**
     * Built lazily in onInterceptTouchEvent and bound to the first RecyclerView seen, so one
     * listener instance serves one list.
     */
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;
    /**
     * Refreshed on every intercepted event, so a swapped adapter is picked up on the next touch.
     */
    protected BaseQuickAdapter baseQuickAdapter;
    /**
     * Set in onDown and cleared by a scroll, by tap handling or by the release check; a tap or
     * long press is reported only while it is set.
     */
    private boolean mIsPrepressed = false;
    private boolean mIsShowPress = false;
    /**
     * The item view under the last down event, or null when the touch landed between items.
     */
    private View mPressedView = null;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView == null) {
            this.recyclerView = rv;
            this.mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener(recyclerView));
        }
        if (rv.getAdapter() instanceof BaseQuickAdapter) {
            this.baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        }
        // Clears a highlight the detector left on: after a long press, for example, lifting the
        // finger reports no tap, so without this step the item would stay pressed.
        if (!mGestureDetector.onTouchEvent(e) && e.getActionMasked() == MotionEvent.ACTION_UP && mIsShowPress) {
            if (mPressedView != null) {
                mPressedView.setPressed(false);
            }
            mIsShowPress = false;
            mIsPrepressed = false;
        }
        // Never intercepting leaves every event to RecyclerView and the item views, while the
        // detector still sees them here.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class ItemTouchHelperGestureListener implements GestureDetector.OnGestureListener {

        private final RecyclerView recyclerView;

        ItemTouchHelperGestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mIsPrepressed = true;
            // findChildViewUnder returns a direct child of the RecyclerView, that is, the whole
            // item view rather than an inner view.
            mPressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            // The highlight waits for the detector's press delay, so a touch that turns into a
            // scroll before then is never highlighted.
            if (mIsPrepressed && mPressedView != null) {
                mPressedView.setPressed(true);
                mIsShowPress = true;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mIsPrepressed && mPressedView != null && baseQuickAdapter != null) {
                final View pressedView = mPressedView;
                // Every item holder must be a BaseViewHolder, or this cast throws
                // ClassCastException.
                BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(pressedView);
                // The layout position is used because it matches what is on screen even while
                // adapter updates are pending.
                if (isHeaderOrFooterPosition(vh.getLayoutPosition())) {
                    return false;
                }
                // With one header row, an item at layout position 4 reports data index 3.
                int position = vh.getLayoutPosition() - baseQuickAdapter.getHeaderLayoutCount();
                Set<Integer> childClickViewIds = vh.getChildClickViewIds();
                Set<Integer> nestViewIds = vh.getNestViews();
                if (childClickViewIds != null && childClickViewIds.size() > 0) {
                    // Ids are tried in registration order, and the first enabled, shown child
                    // whose screen bounds contain the tap wins.
                    for (Integer childClickViewId : childClickViewIds) {
                        View childView = pressedView.findViewById(childClickViewId);
                        if (childView != null && inRangeOfView(childView, e) && childView.isEnabled()) {
                            if (nestViewIds != null && nestViewIds.contains(childClickViewId)) {
                                // A nest view is not reported here; returning false leaves the tap
                                // to the view's own click listener.
                                return false;
                            }
                            onItemChildClick(baseQuickAdapter, childView, position);
                            // Clears the child's highlight shortly after reporting and resets the
                            // press state.
                            resetPressedView(childView);
                            return true;
                        }
                    }
                }
                // A tap outside every registered child counts as a tap on the item.
                onItemClick(baseQuickAdapter, pressedView, position);
                resetPressedView(pressedView);
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any scroll cancels the press, so lifting the finger afterwards reports no tap.
            if (mPressedView != null) {
                mPressedView.setPressed(false);
            }
            mIsPrepressed = false;
            mIsShowPress = false;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mIsPrepressed && mPressedView != null && baseQuickAdapter != null) {
                BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(mPressedView);
                if (isHeaderOrFooterPosition(vh.getLayoutPosition())) {
                    return;
                }
                int position = vh.getLayoutPosition() - baseQuickAdapter.getHeaderLayoutCount();
                // Nest views are not skipped here, so a long press on one is still reported
                // through onItemChildLongClick.
                for (Integer childId : vh.getItemChildLongClickViewIds()) {
                    View childView = mPressedView.findViewById(childId);
                    if (childView != null && inRangeOfView(childView, e) && childView.isEnabled()) {
                        onItemChildLongClick(baseQuickAdapter, childView, position);
                        return;
                    }
                }
                onItemLongClick(baseQuickAdapter, mPressedView, position);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        private void resetPressedView(final View pressedView) {
            if (pressedView != null) {
                // The 50 ms delay keeps the pressed state visible briefly before it is cleared.
                pressedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pressedView.setPressed(false);
                    }
                }, 50);
            }
            mIsPrepressed = false;
            mPressedView = null;
        }
    }

    private boolean isHeaderOrFooterPosition(int position) {
        // Falls back to the RecyclerView's current adapter when no event has set the field yet;
        // without a BaseQuickAdapter, no row is treated as a header or footer.
        if (baseQuickAdapter == null) {
            if (recyclerView != null && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                baseQuickAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
            } else {
                return false;
            }
        }
        int type = baseQuickAdapter.getItemViewType(position);
        return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW;
    }

    public boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        // A view that is not shown, either itself or through a hidden ancestor, never counts as
        // touched.
        if (view == null || !view.isShown()) {
            return false;
        }
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Compares raw screen coordinates with the edges included: a view at x 100 with width 50
        // accepts raw x from 100 to 150 and rejects 151.
        return !(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth())
                || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight()));
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has been clicked.
     */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
