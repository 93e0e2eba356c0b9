/*
 * Extends the one-layout adapter to many. Each item reports a type, getDefItemViewType returns it,
 * and onCreateDefViewHolder inflates the layout registered for that type in a SparseIntArray.
 * Subclasses call addItemType for each type they use before the list is shown. A null item maps to
 * DEFAULT_VIEW_TYPE, whose layout setDefaultViewTypeLayout registers.
 */
package com.selsavex.android.helper;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.selsavex.android.helper.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose items pick their layout by their type (MultiItemEntity.getItemType),
 * each type registered with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Negative, so it cannot match the adapter's header, footer, empty and loading types, which
     * are all positive.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    public static final int TYPE_NOT_FOUND = -404;

    /**
     * layouts indexed with their types
     */
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item != null) {
            return item.getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        // A type that was never registered returns TYPE_NOT_FOUND, which is then used as the
        // layout id.
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // Created on the first registration; registering the same type again replaces its layout.
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
