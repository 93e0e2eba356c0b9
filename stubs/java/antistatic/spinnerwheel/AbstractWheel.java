// Stand-in for android-spinnerwheel (antistatic.spinnerwheel.AbstractWheel): a wheel that shows a few
// items around the current one. Dragging moves it item by item, a tap on an item selects it, and each
// change is told to the changing listeners.
package antistatic.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

public abstract class AbstractWheel extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.4f;

    protected WheelViewAdapter mViewAdapter;
    protected int mCurrentItem;
    protected int mVisibleItems = 5;
    protected boolean mIsCyclic;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };
    private final int mTouchSlop;
    private float mLastY;
    private float mDragged;
    private boolean mDragging;

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * animated is ignored here: the item changes at once and listeners are told right away, unlike
     * android-spinnerwheel, which scrolls the wheel to the item when animated is true.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mIsCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == mCurrentItem) {
            rebuildItems();
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuildItems();
        notifyChangingListeners(old, mCurrentItem);
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        rebuildItems();
    }

    public boolean isCyclic() {
        return mIsCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        mIsCyclic = isCyclic;
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    /** Lays out the visible rows: the current item in the middle, its neighbours above and below. */
    protected void rebuildItems() {
        removeAllViews();
        if (mViewAdapter == null) {
            return;
        }
        int count = getItemsCount();
        int half = mVisibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = mCurrentItem + offset;
            if (mIsCyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            View item = null;
            if (index >= 0 && index < count) {
                item = mViewAdapter.getItem(index, null, this);
            }
            if (item == null) {
                item = mViewAdapter.getEmptyItem(null, this);
            }
            if (item == null) {
                item = new View(getContext());
            }
            item.setAlpha(offset == 0 ? 1f : UNSELECTED_ALPHA);
            if (index >= 0 && index < count && offset != 0) {
                final int target = index;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(target, true);
                    }
                });
            }
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Height of one row, for turning a drag into a number of items. */
    protected int getItemHeight() {
        if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            return getChildAt(0).getHeight();
        }
        return getHeight() > 0 ? getHeight() / Math.max(1, mVisibleItems) : 1;
    }

    /** The top and bottom of the middle row, where the selection is. */
    protected int[] getSelectionBounds() {
        int middle = getChildCount() / 2;
        if (getChildCount() == 0) {
            return new int[]{0, 0};
        }
        View child = getChildAt(middle);
        return new int[]{child.getTop(), child.getBottom()};
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = 0;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mLastY) > mTouchSlop) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = 0;
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragged += event.getY() - mLastY;
                mLastY = event.getY();
                int itemHeight = getItemHeight();
                int steps = (int) (mDragged / itemHeight);
                if (steps != 0) {
                    mDragging = true;
                    mDragged -= steps * itemHeight;
                    // Dragging down brings the earlier items into the middle.
                    int target = mCurrentItem - steps;
                    if (!mIsCyclic) {
                        target = Math.max(0, Math.min(getItemsCount() - 1, target));
                    }
                    setCurrentItem(target, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragged = 0;
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}
