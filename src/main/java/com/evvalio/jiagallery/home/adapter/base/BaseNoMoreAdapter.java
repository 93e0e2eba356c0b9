package com.evvalio.jiagallery.home.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.home.diary.NoMoreViewHolder;

/**
 * A progress adapter whose list can end in a "no more" footer (view type 15004, layout
 * mars_footer) once the last page is in (setHasNoMore(true)). It also carries the city message a
 * subclass may show as its first row, and whether the list is filtered.
 */
public abstract class BaseNoMoreAdapter<T> extends BaseProgressAdapter<T> {

    public static final int NO_MORE_TYPE = 15004;

    private boolean hasNoMore;
    private boolean hasFilter;
    private String cityDataMessage;

    public BaseNoMoreAdapter(Context context) {
        super(context);
    }

    public void setHasNoMore(boolean hasNoMore) {
        this.hasNoMore = hasNoMore;
        notifyDataSetChanged();
    }

    /**
     * As setHasNoMore(boolean); pageIndex is the page that just came in.
     */
    public void setHasNoMore(boolean hasNoMore, int pageIndex) {
        setHasNoMore(hasNoMore);
    }

    public boolean isHasNoMore() {
        return hasNoMore;
    }

    public void setHasFilter(boolean hasFilter) {
        this.hasFilter = hasFilter;
    }

    public boolean isHasFilter() {
        return hasFilter;
    }

    public String getCityDataMessage() {
        return cityDataMessage;
    }

    public void setCityDataMessage(String cityDataMessage) {
        this.cityDataMessage = cityDataMessage;
    }

    @Override
    public int getItemCount() {
        if (hasNoMore) {
            return mList.size() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasNoMore && position >= mList.size()) {
            return NO_MORE_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NO_MORE_TYPE) {
            return new NoMoreViewHolder(mInflater.inflate(R.layout.mars_footer, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
