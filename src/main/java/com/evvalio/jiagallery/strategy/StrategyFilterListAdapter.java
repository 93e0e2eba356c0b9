/*
 * Backs the filter drawer's list with labels that the caller fills through getList. getView reuses
 * recycled rows by way of their ViewHolder tag and marks only the row at checkedPosition: its name
 * is selected and its icon is shown. After the caller changes the list or checkedPosition,
 * notifyDataSetChanged must be called before the rows redraw.
 */
package com.evvalio.jiagallery.strategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.Label;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the filter drawer: one label each, the checked row marked. The row's tag is its
 * ViewHolder.
 */
class StrategyFilterListAdapter extends BaseAdapter {

    /**
     * Position of the checked row; the first row ("all") starts checked.
     */
    int checkedPosition = 0;

    /**
     * The field is final and getList returns this same instance, so callers edit the list
     * directly.
     */
    private final List<Label> list = new ArrayList<>();

    public List<Label> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Label getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a label when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_strategy_filter_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.row_name);
            holder.select = convertView.findViewById(R.id.row_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both the selected state and the icon visibility are set on every bind, because a
        // recycled row may still carry another row's checked state.
        boolean checked = position == checkedPosition;
        holder.name.setText(getItem(position).getName());
        holder.name.setSelected(checked);
        holder.select.setVisibility(checked ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        View select;
    }
}
