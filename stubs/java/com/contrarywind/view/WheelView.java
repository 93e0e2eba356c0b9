// Stand-in for Android-PickerView's wheel (com.contrarywind.view.WheelView): draws the adapter's items as
// text lines around the selected one (between two divider lines); dragging moves the selection line by
// line and a tap on a line selects it.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final float LINE_SPACING = 2.0f;

    private final Paint mPaintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic = true;
    private float mTextSize;
    private float mDownY;
    private float mDragged;
    private boolean mMoved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mPaintOuterText.setColor(0xFFA8A8A8);
        mPaintCenterText.setColor(0xFF2A2A2A);
        mPaintIndicator.setColor(0xFFD5D5D5);
        mPaintOuterText.setTextAlign(Paint.Align.CENTER);
        mPaintCenterText.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        if (size > 0) {
            mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            applyTextSize();
            requestLayout();
            invalidate();
        }
    }

    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        if (count == 0) {
            mCurrentItem = 0;
        } else if (mCyclic) {
            mCurrentItem = ((currentItem % count) + count) % count;
        } else {
            mCurrentItem = Math.max(0, Math.min(count - 1, currentItem));
        }
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void applyTextSize() {
        mPaintOuterText.setTextSize(mTextSize);
        mPaintCenterText.setTextSize(mTextSize);
    }

    private float getItemHeight() {
        return mTextSize * LINE_SPACING;
    }

    private String getText(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantHeight = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    /**
     * Items are drawn flat and equally spaced, with no label. The library's wheel draws them on a
     * curved drum and scales each line by its distance from the centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mPaintIndicator);
        canvas.drawLine(0, bottom, getWidth(), bottom, mPaintIndicator);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        float textOffset = -(mPaintCenterText.descent() + mPaintCenterText.ascent()) / 2f;
        for (int offset = -half; offset <= half; offset++) {
            int index = mCurrentItem + offset;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + offset * itemHeight + textOffset;
            canvas.drawText(getText(index), getWidth() / 2f, y, offset == 0 ? mPaintCenterText : mPaintOuterText);
        }
    }

    /**
     * A drag only steps the selection by whole lines and stops when the finger lifts. There is no
     * fling, no settling animation and no listener to tell of the change. The library's wheel
     * flings and scrolls smoothly onto a line.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragged = 0;
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                mDragged += event.getY() - mDownY;
                mDownY = event.getY();
                int steps = (int) (mDragged / getItemHeight());
                if (steps != 0) {
                    mMoved = true;
                    mDragged -= steps * getItemHeight();
                    setCurrentItem(mCurrentItem - steps);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // A tap on a line above or below the middle selects that line.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    if (steps != 0) {
                        setCurrentItem(mCurrentItem + steps);
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}
