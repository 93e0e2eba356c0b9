/*
 * Adapts SimpleClickListener so that only taps on an item outside its registered child views reach
 * onSimpleItemClick. The other three callbacks are empty, so long presses and taps on registered
 * children are dropped.
 */
package com.selsavex.android.helper.listener;

import android.view.View;

import com.selsavex.android.helper.BaseQuickAdapter;

/**
 * An item touch listener that reports only item taps, to onSimpleItemClick.
 */
public abstract class OnItemClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Receives the tapped item view and its data index.
     */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
