/*
 * Adapts SimpleClickListener for callers that want only child-view taps. onItemChildClick forwards
 * to onSimpleItemChildClick, while the item click, item long-click and child long-click callbacks
 * are left empty, so those gestures are dropped.
 */
package com.selsavex.android.helper.listener;

import android.view.View;

import com.selsavex.android.helper.BaseQuickAdapter;

/**
 * An item touch listener that reports only taps on child views registered with
 * BaseViewHolder.addOnClickListener, to onSimpleItemChildClick.
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    @Override
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * position is the data index computed by SimpleClickListener, with header rows excluded.
     */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
