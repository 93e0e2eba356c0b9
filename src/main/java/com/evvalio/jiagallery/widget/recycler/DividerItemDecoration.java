/*
 * Reserves room for the divider in getItemOffsets and paints it into that room in onDraw. Both
 * read the span count, taken from a GridLayoutManager or 1 otherwise, and the orientation. Until
 * setDividerDrawable is called, nothing is reserved and nothing is drawn.
 */
package com.evvalio.jiagallery.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between the items of a list or a grid.
 * <p>
 * Orientation {@link #VERTICAL} (the default) puts the divider under each row; {@link #HORIZONTAL}
 * (1) puts it right of each item of a horizontal list. In a grid the divider goes both under and
 * right of every cell but the last column.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final Context context;
    private Drawable divider;
    private int orientation = VERTICAL;

    public DividerItemDecoration(Context context) {
        this.context = context;
    }

    public void setDividerDrawable(int drawableRes) {
        // Must be called before the decoration has any effect; until then divider is null.
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Only GridLayoutManager counts as a grid; any other manager is treated as one column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = spanCount(parent);
        if (spanCount > 1) {
            int position = parent.getChildAdapterPosition(view);
            // Assumes each item fills one cell. Example with spanCount 3: positions 2, 5 and 8
            // give (position + 1) % 3 == 0, so they get no right offset. A child with no adapter
            // position (-1) also yields 0 and counts as last column.
            boolean lastColumn = (position + 1) % spanCount == 0;
            outRect.set(0, 0, lastColumn ? 0 : divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        } else if (orientation == HORIZONTAL) {
            // A horizontal list reserves only the gap to the right of each item.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = spanCount(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // In a grid both branches run for every child, so each cell gets a line underneath and
            // one on its right.
            if (spanCount > 1 || orientation == VERTICAL) {
                // under the item
                int top = child.getBottom() + params.bottomMargin;
                // The line runs past the item's right edge by one divider width, so it also covers
                // the corner gap beside the item.
                divider.setBounds(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + divider.getIntrinsicWidth(), top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
            if (spanCount > 1 || orientation == HORIZONTAL) {
                // right of the item
                int left = child.getRight() + params.rightMargin;
                // The vertical line covers the item's height including its top and bottom margins.
                divider.setBounds(left, child.getTop() - params.topMargin,
                        left + divider.getIntrinsicWidth(), child.getBottom() + params.bottomMargin);
                divider.draw(c);
            }
        }
    }
}
