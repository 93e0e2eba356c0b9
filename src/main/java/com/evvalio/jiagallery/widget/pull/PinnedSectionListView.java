/*
 * Draws a copy of the section row that owns the top of the list over the list's first rows, and
 * slides it up as the next section row arrives. The constructors call init, which installs an
 * internal scroll listener; on every scroll it runs updatePinned and then forwards the event to
 * the listener given to setOnScrollListener. updatePinned finds the owning section, builds and
 * measures its view through the adapter, and computes pinnedOffset. dispatchDraw paints that view
 * after the normal children. setAdapter clears the cached section so a new adapter starts fresh.
 */
package com.evvalio.jiagallery.widget.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows stay pinned at the top while their section scrolls by; the next
 * section row pushes the pinned one up. The adapter tells which view types are sections.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Only adapters that implement this can pin rows; isPinned checks the type on each call, so
     * any other adapter pins nothing.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Whether rows of this view type are section headers that pin.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * Holds -1 when nothing is pinned; updatePinned sets it together with pinnedView, and
     * dispatchDraw draws nothing while it is -1.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative. Example: the pinned view is 40px tall and the next section row's top is at
     * 25, so the offset is 25 - 40 = -15 and the pinned copy is drawn 15px above the list's top.
     */
    private int pinnedOffset;
    /**
     * The listener a caller sets; the listener that ListView itself holds is always the internal
     * one from init.
     */
    private OnScrollListener delegateOnScrollListener;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Calls super directly, because this class's own setOnScrollListener only stores a
        // delegate.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegateOnScrollListener != null) {
                    delegateOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinned(firstVisibleItem, visibleItemCount);
                if (delegateOnScrollListener != null) {
                    delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Keeps the internal listener in place, so pinning goes on working after a screen adds its
        // own scroll listener.
        delegateOnScrollListener = listener;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // The range check matters because updatePinned probes positions such as firstVisibleItem +
        // i, which can be at or past the end of the adapter.
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        int section = -1;
        // Walks back from the first visible row; the first pinned row found is the section that
        // row belongs to. If no row up to position 0 pins, nothing is drawn.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // Rebuilds only when the section changes. The old pinnedView is passed as the convert
        // view, so the adapter may rebind it instead of inflating a new one.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            // The width is the list's inner width; the unspecified height lets the row take its
            // natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // The next section row pushes the pinned one up.
        pinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                View next = getChildAt(i);
                // Only the first section row below the top counts, because of the break. It shifts
                // the pinned view only once its top enters the pinned view's height.
                if (next != null && next.getTop() < pinnedView.getHeight()) {
                    pinnedOffset = next.getTop() - pinnedView.getHeight();
                }
                break;
            }
        }
        // Requests a redraw, so dispatchDraw picks up the new view and offset.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // By construction section is never greater than firstVisibleItem, so the last check holds
        // unless the list moved between onScroll and the draw.
        if (pinnedView != null && pinnedPosition >= 0 && getFirstVisiblePosition() >= pinnedPosition) {
            int saveCount = canvas.save();
            // Applies the left padding and the push offset; no top padding is added, so the pinned
            // copy sits at the list's top edge.
            canvas.translate(getPaddingLeft(), pinnedOffset);
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cached view and position came from the old adapter; clearing them makes the next
        // scroll build a new view.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
