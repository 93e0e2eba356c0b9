/*
 * Adds one optional title row to the base progress adapter, built from a shared header layout when
 * a subclass reports HEADER_VIEW_TYPE. The row counts only while the list has items and the title
 * is not hidden. In a staggered grid it stretches across every column.
 */
package com.evvalio.jiagallery.mine.works.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;

public abstract class MyWorksHeaderAdapter<T> extends BaseProgressAdapter<T> {
    
    protected static final int HEADER_VIEW_TYPE = 15002;
    private boolean isHideTitle;

    public MyWorksHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so neither the title nor anything from the base class is
        // shown.
        if (mList.size() != 0) {
            return super.getItemCount() + getExtraTitleCount();
        } else {
            return 0;
        }
    }

    protected int getExtraTitleCount() {
        return isHideTitle ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.header_visit_via_computer,parent,false), parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * No notify call follows, so the new value takes effect only at the adapter's next count or
     * refresh.
     */
    public void setIsHideTitle(boolean isHideTitle) {
        this.isHideTitle = isHideTitle;
    }

    public boolean isHideTitle() {
        return isHideTitle;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
        
        public HeaderViewHolder(View itemView, ViewGroup parent) {
            this(itemView);
            RecyclerView recyclerView = (RecyclerView) parent;
            // Full span keeps the header on its own row across all columns; other layout managers
            // keep the params set during inflation.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
