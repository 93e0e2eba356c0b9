package com.evvalio.jiagallery.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list (AdapterView) adapters: holds the context and the rows; subclasses build the
 * row views in getView.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public AbsAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public AbsAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
