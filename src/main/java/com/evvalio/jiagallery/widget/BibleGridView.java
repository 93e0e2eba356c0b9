/*
 * Lays out a list of entries as a grid of rows built in code. setData copies the entries and
 * rebuilds every child view, five cells per horizontal row with equal weights. Each cell shows an
 * icon loaded at a fixed size over a one-line title. A click on a cell reports its index to
 * whichever listener is set at the time of the click.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.BibleItemEntity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The service grid ("装修宝典"): each entry an icon over its title, five to a row. A tap reports the
 * entry's position to the OnItemClickListener.
 */
public class BibleGridView extends LinearLayout {

    /**
     * Cells per row; the filler loop in build also depends on it.
     */
    private static final int COLUMN_COUNT = 5;

    /**
     * The grid keeps its own copy of the entries, so later changes to the caller's list do not
     * alter the grid until setData is called again.
     */
    private final List<BibleItemEntity> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private final int iconSize;
    private final int cellPadding;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BibleGridView(Context context) {
        this(context, null);
    }

    public BibleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Icon size (40dp) and padding (8dp) are converted to pixels once; at density 3.0 that is
        // 120 and 24 pixels.
        float density = getResources().getDisplayMetrics().density;
        iconSize = (int) (40 * density);
        cellPadding = (int) (8 * density);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<BibleItemEntity> entities) {
        data.clear();
        // A null list leaves the copy empty, so build removes every row.
        if (entities != null) {
            data.addAll(entities);
        }
        build();
    }

    private void build() {
        // Drops the previous rows so that repeated setData calls do not stack grids.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < data.size(); i++) {
            // Index 0 always starts a row, so row is never null when a cell is added below.
            if (i % COLUMN_COUNT == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 splits the row evenly among its cells.
            row.addView(createCell(i, data.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The last row keeps the column width by filling up with empty cells.
        if (row != null) {
            // The loop starts at the number of cells already in the last row. With 7 entries that
            // is 2, so blanks are added for 2, 3 and 4, which is three fillers; a full last row
            // (remainder 0) gets none.
            for (int i = data.size() % COLUMN_COUNT; i > 0 && i < COLUMN_COUNT; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
    }

    private View createCell(final int position, BibleItemEntity entity) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, cellPadding, 0, cellPadding);

        JiaSimpleDraweeView icon = new JiaSimpleDraweeView(getContext());
        icon.setImageUrl(entity.getIcon(), iconSize, iconSize);
        cell.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView title = new TextView(getContext());
        title.setText(entity.getTitle());
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gap of half the padding between icon and title, 4dp.
        titleParams.topMargin = cellPadding / 2;
        cell.addView(title, titleParams);

        // position is fixed per cell, while the listener field is read at click time, so setting a
        // new listener needs no rebuild.
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return cell;
    }
}
