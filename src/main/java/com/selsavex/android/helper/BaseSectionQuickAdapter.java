/*
 * Routes each row by a single view-type value. getDefItemViewType marks header entities with
 * SECTION_HEADER_VIEW, and onCreateDefViewHolder inflates the section-head layout for that type.
 * onBindViewHolder then sends such holders to convertHead and leaves every other type to the base
 * adapter. The three overrides agree only through that constant, so a change to one must be
 * mirrored in the others.
 */
package com.selsavex.android.helper;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.selsavex.android.helper.entity.SectionEntity;

import java.util.List;

/**
 * A BaseQuickAdapter over SectionEntity items: header items use the section head layout and
 * are bound by convertHead, the others use the item layout and are bound by convert.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Must not clash with any other view type the adapter returns, including 0 for content rows,
     * or headers and content rows would share holders.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;

    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // All content rows get type 0, so they share one layout and one holder pool.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid the header row is stretched across all spans; other layout
            // managers leave the params untouched.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            // The adapter position counts the header layout rows, so they are subtracted to reach
            // the data item: with one header layout, adapter position 3 binds item 2.
            convertHead(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected abstract void convertHead(K helper, T item);
}
