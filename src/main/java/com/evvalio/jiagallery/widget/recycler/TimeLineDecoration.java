/*
 * Draws a vertical timeline connector between visible RecyclerView items. getItemOffsets leaves a
 * 23dp gap above every item except adapter position 0, and onDrawOver fills the gap between each
 * pair of neighbouring attached children with a 2-pixel-wide grey bar at x = 11dp.
 */
package com.evvalio.jiagallery.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;

public class TimeLineDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private final Paint mPaint;
    private int topGapHeight;
    private int left;

    public TimeLineDecoration(Context context) {
        super();
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The width of the drawn line comes from the rect width, since drawRect fills the shape
        // with the default paint style.
        mPaint.setStrokeWidth(2);
        mPaint.setColor(mContext.getResources().getColor(R.color.color_cccccc));
        topGapHeight = Util.dip2px(mContext, 23);
        left = Util.dip2px(mContext, 14);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.top = 0;
        } else {
            outRect.top = topGapHeight;
        }
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        int childCount = parent.getChildCount();
        int posX = Util.dip2px(mContext, 11);
        int wdidth = 2;
        int line_top;
        View perview;
        View curview;
        // Starts at the second child because each line joins a child to the one before it; with
        // one child or none, nothing is drawn.
        for (int i = 0; i < childCount; i++) {
            if (i == 0)
                continue;
            perview = parent.getChildAt(i - 1);
            curview = parent.getChildAt(i);
            line_top = curview.getTop();
            // Spans from the previous child's bottom to this child's top, which is the 23dp gap,
            // or more if other decorations add space.
            canvas.drawRect(posX, perview.getBottom(), wdidth + posX, line_top, mPaint);
        }
    }
}
