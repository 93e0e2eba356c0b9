/*
 * Fills the flow layout with one view per adapter item and keeps a set of selected positions
 * mirrored into each view's selected state. setAdapter registers this layout as the adapter's
 * change listener, so every later setTipDatas, setSelectedList or notifyDataChanged call rebuilds
 * all views through changeAdapter and resets the selection to the adapter's preset positions. A
 * tap on the layout is turned into a position by saving the ACTION_UP event in onTouchEvent and
 * hit-testing it in performClick, which then goes through clickTip like a call from code.
 */
package com.evvalio.jiagallery.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of tips made by a TipAdapter. Tapping a tip whose view does not take clicks itself
 * asks the OnTagClickListener; when it accepts (returns true), the tip becomes the selected one
 * (the view's selected state). One tip is selected at a time; tapping the selected tip unselects
 * it. A disabled layout ignores taps.
 */
public class TipFlowLayout extends FlowLayout implements TipAdapter.OnDataChangedListener {

    private TipAdapter mTipAdapter;
    /**
     * Positions currently selected, in insertion order; after any clickTip call that accepts a new
     * tip it holds exactly one entry, while changeAdapter may put several in.
     */
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnTagClickListener mOnTagClickListener;
    /**
     * Copy of the last ACTION_UP, read and recycled by the next performClick.
     */
    private MotionEvent mMotionEvent;

    public TipFlowLayout(Context context) {
        this(context, null);
    }

    public TipFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
        if (onTagClickListener != null) {
            // The layout has to be clickable for its touch handling to end in performClick.
            setClickable(true);
        }
    }

    public void setAdapter(TipAdapter adapter) {
        mTipAdapter = adapter;
        // The adapter must not be null: the listener is registered on it before anything else.
        mTipAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TipAdapter getAdapter() {
        return mTipAdapter;
    }

    /**
     * The positions of the selected tips.
     */
    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the layout's selection through it.
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Each rebuild drops all views and the previous selection, including tips the user tapped,
        // and starts again from the adapter's presets.
        removeAllViews();
        mSelectedView.clear();
        TipAdapter adapter = mTipAdapter;
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            View tipView = adapter.getView(this, i, item);
            addView(tipView);
            // A position starts selected if setSelectedList named it or the adapter's setSelected
            // returns true, so several can start selected, e.g. setSelectedList(0, 2) selects
            // both.
            boolean selected = preChecked.contains(i) || adapter.setSelected(i, item);
            tipView.setSelected(selected);
            if (selected) {
                mSelectedView.add(i);
            }
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // obtain copies the event so its coordinates can still be read when the click this
            // ACTION_UP produces reaches performClick.
            mMotionEvent = MotionEvent.obtain(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // No saved event means the click came from a call, not a touch, so the plain View behavior
        // runs.
        if (mMotionEvent == null) {
            return super.performClick();
        }
        int x = (int) mMotionEvent.getX();
        int y = (int) mMotionEvent.getY();
        // Recycled and cleared before any return below, so each saved event is used once.
        mMotionEvent.recycle();
        mMotionEvent = null;

        int position = findPosByView(x, y);
        // A tap between tips, or on a disabled layout, is consumed without effect.
        if (position < 0 || !isEnabled()) {
            return true;
        }
        return clickTip(position);
    }

    /**
     * Taps the tip at position, as a finger would.
     */
    public boolean clickTip(int position) {
        // Child index equals adapter position because changeAdapter adds one view per item, in
        // order.
        View child = getChildAt(position);
        if (child == null || !isEnabled()) {
            return false;
        }
        // With no listener every tap is accepted; a listener returning false leaves the selection
        // untouched, though the tap still counts as handled.
        boolean accepted = mOnTagClickListener == null || mOnTagClickListener.onTagClick(child, position, this);
        if (accepted) {
            // Tapping the selected tip clears it; otherwise all earlier selections are cleared
            // first, e.g. selected {1}, tap 3 gives {3}.
            if (mSelectedView.contains(position)) {
                mSelectedView.remove(position);
                child.setSelected(false);
            } else {
                for (Integer pos : mSelectedView) {
                    View old = getChildAt(pos);
                    if (old != null) {
                        old.setSelected(false);
                    }
                }
                mSelectedView.clear();
                mSelectedView.add(position);
                child.setSelected(true);
            }
        }
        return true;
    }

    private int findPosByView(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE) {
                continue;
            }
            // Bounds are inclusive on all sides, so a point on the shared edge of two touching
            // tips goes to the earlier one.
            if (x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
