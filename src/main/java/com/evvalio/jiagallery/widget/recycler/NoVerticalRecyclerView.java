/*
 * A RecyclerView that, on each touch, first asks its parent not to intercept touch events, then
 * hands interception back once the finger has moved more than 10 pixels up or down from where it
 * went down, or when the gesture ends or is cancelled. startY carries the down position from
 * ACTION_DOWN to the later ACTION_MOVE events. Every event still goes on to the normal
 * RecyclerView handling afterwards.
 */
package com.evvalio.jiagallery.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * 设置RecycleView 竖向不滚动
 */
public class NoVerticalRecyclerView extends RecyclerView implements AbsListView.OnScrollListener {


    public NoVerticalRecyclerView(Context context) {
        this(context, null);
    }

    public NoVerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoVerticalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        int curentY = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = curentY;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:

                int dyy = Math.abs(curentY - startY);
                Log.e("move", "first:");
                // Example: down at y=100 and a move to y=112 gives dyy=12, so the parent may
                // intercept from then on; a drift to y=105 keeps it locked out. Only vertical
                // distance counts.
                if (dyy > 10) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Set only on ACTION_DOWN, so a move that arrives without a down measures from the default 0.
     */
    int startY;

    /**
     * Neither AbsListView scroll callback does anything here.
     */
    @Override
    public void onScroll(AbsListView view , int firstVisibleItem , int visibleItemCount , int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view , int scrollState) {
    }
}
