/*
 * Builds a strategy list whose first position is a header container and whose later positions are
 * strategy rows, followed by a loading row the base class handles. Callers add header views
 * through addHeader, which lazily creates one vertical container that serves as the header view.
 * onCreateViewHolder wraps that container as it is, so addHeader has to run before the header type
 * is first created. Binding trims titles and subtitles, hides empty parts and adjusts a spacer's
 * height. Tapping a row reads the label from the row's tag and hands its content URL to
 * UrlManager.
 */
package com.evvalio.jiagallery.strategy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.UrlManager;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;
import com.evvalio.jiagallery.viewholder.HeaderViewHolder;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * List with a header row at position 0 and strategy rows after it. Positions at or past
 * mList.size() get PROGRESS_TYPE, which the base class creates and binds.
 */
public class StrategyListAdapter extends BaseProgressAdapter<StrategyLabel> {

    private static final int HEADER_VIEW_TYPE = 13001;

    private static final int STRATEGY_ITEM_VIEW_TYPE = 15002;

    private LinearLayout mHeaderContainer;

    public StrategyListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while mList is non-empty, and it takes the slot of mList's
        // first entry, so that entry is not bound as a strategy row. With an empty list, position
        // 0 is the loading row and no header shows.
        if (position < mList.size()) {
            if (position == 0) {
                return HEADER_VIEW_TYPE;
            } else {
                return STRATEGY_ITEM_VIEW_TYPE;
            }
        } else {
            return PROGRESS_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                // The same container instance goes to the holder, so views added later through
                // addHeader appear in it without a rebind.
                viewHolder = new HeaderViewHolder(mHeaderContainer);
                break;
            case STRATEGY_ITEM_VIEW_TYPE:
                viewHolder = new StrategyItemViewHolder(mInflater.inflate(R.layout
                        .list_strategy_item_layout, parent, false));
                break;
            default:
                // Any other type, including PROGRESS_TYPE, is built by the base class.
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder's class;
        // HEADER_VIEW_TYPE falls to the base bind.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case STRATEGY_ITEM_VIEW_TYPE:
                StrategyItemViewHolder viewHolder = (StrategyItemViewHolder) holder;
                StrategyLabel item = getItem(position);
                // onClick reads this tag, so it is set on every bind to keep recycled rows
                // pointing at their current label.
                viewHolder.itemView.setTag(item);
                String title = item.getTitle();
                // Titles over 12 characters are cut to their first 12 with no ellipsis; for
                // example, a 15-character title shows characters 0 to 11.
                title = title.length() > 12 ? title.substring(0, 12) : title;
                viewHolder.title.setText(title);
                String subTitle = item.getSubTitle();
                // A whitespace-only subtitle counts as empty and hides both the subtitle and the
                // divider; otherwise the text is cut to at most 20 characters.
                if(subTitle != null && !TextUtils.isEmpty(subTitle.trim())) {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    viewHolder.subTitle.setVisibility(View.VISIBLE);
                    subTitle = subTitle.length() > 20 ? subTitle.substring(0, 20) : subTitle;
                    viewHolder.subTitle.setText(subTitle);
                }else {
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.subTitle.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams lp = viewHolder.space.getLayoutParams();
                // The spacer height is set on both branches (padding_30 with a description,
                // padding_40 without) so a recycled row does not keep the previous height.
                if(!TextUtils.isEmpty(item.getDescription())) {
                    lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.padding_30);
                    viewHolder.des.setVisibility(View.VISIBLE);
                    viewHolder.des.setText(item.getDescription());
                }else {
                    lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.padding_40);
                    viewHolder.des.setVisibility(View.GONE);
                }
                viewHolder.space.setLayoutParams(lp);
                viewHolder.coverImage.setImageUrl(item.getImageUrl());
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @NBSInstrumented
    static class StrategyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private JiaSimpleDraweeView coverImage;

        private TextView title;

        private TextView des;

        private TextView subTitle;

        private View divider;

        private View space;

        public StrategyItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            des = (TextView) itemView.findViewById(R.id.row_des);
            title = (TextView) itemView.findViewById(R.id.rowText);
            subTitle = (TextView) itemView.findViewById(R.id.rowSubText);
            space = itemView.findViewById(R.id.space);
            divider = itemView.findViewById(R.id.view_line);
            coverImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.row_image);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            // A row with no tag skips navigation and only records the instrumentation exit.
            StrategyLabel tag = (StrategyLabel) v.getTag();
            if (tag != null) {
                UrlManager.SwitchOption(v.getContext(), tag.getContentUrl());
            }
            NBSActionInstrumentation.onClickEventExit();

        }

    }

    public void addHeader(View header) {
        // The container is created once; later calls only append, and a null header just makes
        // sure the container exists.
        if (mHeaderContainer == null) {
            mHeaderContainer = new LinearLayout(mContext);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView
                    .LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            mHeaderContainer.setLayoutParams(lp);
            mHeaderContainer.setOrientation(LinearLayout.VERTICAL);

        }

        if(header != null) {
            mHeaderContainer.addView(header);
        }

    }

}
