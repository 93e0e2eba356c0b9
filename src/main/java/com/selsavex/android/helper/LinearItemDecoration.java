/*
 * Reserves a strip of mSize pixels after each divided item in getItemOffsets and paints that strip
 * in onDraw. Both methods must apply the same test to decide which positions are divided, and
 * lastDividedPosition is that shared test. The colour and thickness are read once from resources
 * at construction. The footer flag can be changed later through setHasFootView.
 */
package com.selsavex.android.helper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider between the items of a linear list, of one colour and thickness.
 * Orientation LinearLayoutManager.VERTICAL (1) puts it below each item but the last,
 * HORIZONTAL (0) to the right of each item but the last.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * An anti-aliased fill paint holding the divider colour.
     */
    private final Paint mPaint;
    /**
     * The divider thickness in pixels, from getDimensionPixelSize, which rounds to whole pixels
     * and gives at least 1 for a non-zero dimension.
     */
    private final int mSize;
    /**
     * Compared only with LinearLayoutManager.VERTICAL; any other value gives a horizontal divider.
     */
    private final int mOrientation;
    /**
     * Whether the adapter's last item is a footer; then the row above it gets no divider either.
     */
    private boolean mHasFootView;

    public LinearItemDecoration(Resources resources, @ColorRes int colorRes, @DimenRes int sizeRes, int orientation) {
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(resources.getColor(colorRes));
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mSize = resources.getDimensionPixelSize(sizeRes);
        this.mOrientation = orientation;
    }

    public void setHasFootView(boolean hasFootView) {
        this.mHasFootView = hasFootView;
    }

    /**
     * The first position that gets no divider.
     */
    private int lastDividedPosition(int count) {
        // With 10 items and no footer this returns 9, so positions 0 to 8 get a divider. With a
        // footer it returns 8, so the last data row (8) and the footer (9) get none.
        return count - (mHasFootView ? 2 : 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter the count is 0, the limit is negative, and every position gets zero
        // offsets.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // NO_POSITION covers views that are being removed or are not yet bound to a position.
        if (position == RecyclerView.NO_POSITION || position >= lastDividedPosition(count)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists take the strip below the item.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Uses the same test as getItemOffsets, so a strip is painted only where space was
            // reserved.
            if (position == RecyclerView.NO_POSITION || position >= lastDividedPosition(count)) {
                continue;
            }
            // Children of a RecyclerView carry RecyclerView.LayoutParams, so the cast holds.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip starts after the bottom margin because the decoration inset is laid
                // out outside the margin.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
            } else {
                // Horizontal lists take the strip to the right of the item, past the right margin.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
