/*
 * Adds spacing between RecyclerView items, optionally as a grid of a given column count. Each item
 * gets space above it except in the first row. In column mode the horizontal space is shared out
 * so every column gives up the same total width, and a non-zero bowSpace replaces the vertical
 * spacing with that much below each item.
 */
package com.evvalio.jiagallery.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为条目添加间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Integer.MAX_VALUE means no column layout, so no left or right offsets are set.
     */
    private static final int DEFAULT_COLUMN = Integer.MAX_VALUE;

    private int space;

    private int column;
    private int mBowspace;

    public SpaceItemDecoration(int space) {
        this(space, DEFAULT_COLUMN);
    }

    public SpaceItemDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    public SpaceItemDecoration(int space,int bowSpace, int column) {
        this.space = space;
        this.mBowspace = bowSpace;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;

        int position = parent.getChildLayoutPosition(view);

        // This counts attached children, not adapter items, so the last row is judged among the
        // children on screen.
        int count = parent.getChildCount();

        if (isFirstRow(position)) {
            outRect.top = 0;
        }

        if (isLastRow(position, count)) {
            outRect.bottom = 0;
        }

        if (column != DEFAULT_COLUMN) {
            // Example with space 30 and 3 columns: perItemHorizontalSpace is 20, and the columns
            // get left/right of 0/20, 10/10 and 20/0, so each item loses 20 and the gaps between
            // them are 30.
            float perItemHorizontalSpace = space * (column - 1) * 1f / column;
            outRect.left = (int) ((position % column) * (space - perItemHorizontalSpace));
            outRect.right = (int) (perItemHorizontalSpace - (position % column) * (space - perItemHorizontalSpace));
            // Column mode only: a bowSpace of 0 keeps the earlier top and bottom values.
            if(mBowspace !=0)
            {
                outRect.top =0;
                outRect.bottom =mBowspace;
            }
        }
    }

    boolean isFirstRow(int pos) {
        return pos < column;
    }

    boolean isLastRow(int pos, int count) {
        return count - pos <= column;
    }

    boolean isFirstColumn(int pos) {
        return pos % column == 0;
    }

    boolean isSecondColumn(int pos) {
        return isFirstColumn(pos - 1);
    }

    boolean isEndColumn(int pos) {
        return isFirstColumn(pos + 1);
    }

    boolean isNearEndColumn(int pos) {
        return isEndColumn(pos + 1);
    }
}
