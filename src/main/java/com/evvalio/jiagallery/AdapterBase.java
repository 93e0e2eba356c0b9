package com.evvalio.jiagallery;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a plain list of items; subclasses build the rows in getView.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<>();
    protected Context context;

    protected AdapterBase(Context context) {
        this.context = context;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Shows the given list itself (not a copy); null shows an empty list.
     */
    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
