/*
 * Lists magazines in a RecyclerView on top of BaseProgressAdapter. Positions inside mList get a
 * magazine row, and any later position becomes the base adapter's progress row. Creating and
 * binding both branch on the view type, so the two row kinds never mix. Each magazine row shows a
 * cover sized to the screen width, a title, and a subtitle that is hidden when empty.
 */
package com.evvalio.jiagallery.magazine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.magazine.MagazineBean;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * The magazine list: a cover with the magazine's title and subtitle per row, and the load-more
 * spinner of BaseProgressAdapter after the last row.
 */
public class MagazineListAdapter extends BaseProgressAdapter<MagazineBean> {

    /**
     * Has to differ from PROGRESS_TYPE, because every other method decides which row it is
     * handling by comparing against this value.
     */
    private static final int MAGAZINE_ITEM_VIEW_TYPE = 15002;

    public MagazineListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 magazines, positions 0 to 9 are rows and position 10 is the spinner, so any
        // position >= mList.size() must not reach mList.get.
        if (position >= mList.size()) {
            return PROGRESS_TYPE;
        }
        return MAGAZINE_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MAGAZINE_ITEM_VIEW_TYPE) {
            return new ItemViewHolder(mInflater.inflate(R.layout.list_magazine_item_layout, parent, false));
        }
        // Any other type, meaning the progress row, is built by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check comes before the cast below, so the progress holder, which is not an
        // ItemViewHolder, is handed back to the base class.
        if (getItemViewType(position) != MAGAZINE_ITEM_VIEW_TYPE) {
            super.onBindViewHolder(holder, position);
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        MagazineBean item = mList.get(position);
        // The cover is requested at the screen width and half that height, so 1080 px wide gives
        // 1080 x 540.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        itemHolder.cover.setImageUrl(item.getCoverImageUrl(), width, width / 2);
        itemHolder.title.setText(item.getTitle());
        // Holders are recycled, so visibility is set in both branches; otherwise a row that hid
        // its subtitle would stay hidden for the next magazine.
        if (TextUtils.isEmpty(item.getSubTitle())) {
            itemHolder.subTitle.setVisibility(View.GONE);
        } else {
            itemHolder.subTitle.setVisibility(View.VISIBLE);
            // The subtitle text may carry HTML markup, which Html.fromHtml turns into styled text.
            itemHolder.subTitle.setText(Html.fromHtml(item.getSubTitle()));
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final JiaSimpleDraweeView cover;
        private final TextView title;
        private final TextView subTitle;

        ItemViewHolder(View view) {
            super(view);
            cover = (JiaSimpleDraweeView) view.findViewById(R.id.row_image);
            title = (TextView) view.findViewById(R.id.rowText);
            subTitle = (TextView) view.findViewById(R.id.rowSubText);
        }
    }
}
