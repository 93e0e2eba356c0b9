/*
 * Turns the fragment's list into RecyclerView rows: one header row, designer analysis cards, and a
 * trailing progress row supplied by BaseProgressAdapter. Position 0 always renders the single
 * shared LinearLayout built through addHeader, other positions inside mList render as cards, and
 * any position past mList falls through to the base class. Each card stores its item as the view
 * tag, and the holder's click handler reads that tag to open the detail screen.
 */
package com.evvalio.jiagallery.home.fragment.strategy;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_strategy.HomeStrategyListResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.HeaderViewHolder;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class HomeStrategyListAdapter extends BaseProgressAdapter<HomeStrategyListResult.DesignerAnalysisItem> {

    /**
     * View type ids for the header and card rows, checked in onCreateViewHolder and
     * onBindViewHolder; other types go to the base class.
     */
    private static final int HEADER_VIEW_TYPE = 13001;
    private static final int DESIGNER_ANALYSIS_ITEM_TYPE = 15002;

    private LinearLayout mHeaderContainer;

    /**
     * Screen width in pixels, read once and used to size every cover image.
     */
    private final int mWidth;

    /**
     * Built once from icon-font glyphs in gray at text_size_19 and shared by all card rows.
     */
    private final TypefaceDrawable mEyesDrawable;
    private final TypefaceDrawable mStarDrawable;

    public HomeStrategyListAdapter(Context context) {
        super(context);
        Resources res = context.getResources();
        mWidth = res.getDisplayMetrics().widthPixels;
        float textsize = res.getDimension(R.dimen.text_size_19);
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.gray_99_99);
        mEyesDrawable = new TypefaceDrawable(new TypefaceIcon(colorStateList, "\uE7E8", textsize));
        mStarDrawable = new TypefaceDrawable(new TypefaceIcon(colorStateList, "\uE685", textsize));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever item sits there, so mList must keep a placeholder at
        // index 0.
        if (position < mList.size()) {
            if (position == 0) {
                return HEADER_VIEW_TYPE;
            } else {
                return DESIGNER_ANALYSIS_ITEM_TYPE;
            }
        } else {
            return PROGRESS_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                // Every header holder wraps the same container, so addHeader must run before the
                // first layout.
                vh = new HeaderViewHolder(mHeaderContainer);
                break;
            case DESIGNER_ANALYSIS_ITEM_TYPE:
                vh = new DesignerAnalysisViewHolder(mInflater.inflate(R.layout.list_home_strategy_item_layout, parent, false));
                break;
            default:
                vh = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == DESIGNER_ANALYSIS_ITEM_TYPE) {
            DesignerAnalysisViewHolder viewHolder = (DesignerAnalysisViewHolder) holder;
            HomeStrategyListResult.DesignerAnalysisItem item = getItem(position);
            // The tag carries the item to DesignerAnalysisViewHolder.onClick.
            viewHolder.itemView.setTag(item);
            ViewGroup.LayoutParams params = viewHolder.coverImage.getLayoutParams();
            params.width = mWidth;
            // The height is 9/16 of the width with integer division: 1080 px wide gives 607 px.
            params.height = mWidth * 9 / 16;
            viewHolder.coverImage.setLayoutParams(params);
            // The 16:9 ratio matches the height set just above.
            viewHolder.coverImage.setAspectRatio(1.7777778f);
            viewHolder.coverImage.setImageUrl(item.getImage().getUrl());
            if (item.getDesigner() != null && !TextUtils.isEmpty(item.getDesigner().getAccountName())) {
                // The account name is rendered through Html.fromHtml, so markup in it is
                // interpreted rather than shown as text.
                viewHolder.designerName.setText(Html.fromHtml(item.getDesigner().getAccountName()));
            } else {
                viewHolder.designerName.setText("");
            }

            if(!TextUtils.isEmpty(item.getTitle())){
                viewHolder.title.setText(item.getTitle());
            } else {
                viewHolder.title.setText("");
            }

            viewHolder.aIcon.setImageDrawable(mEyesDrawable);
            viewHolder.cIcon.setImageDrawable(mStarDrawable);

            viewHolder.viewCount.setText(Util.getViewCounts(item.getPageView()));
            viewHolder.collectCount.setText(Util.getViewCounts(item.getCollectCount()));
            viewHolder.des.setText(item.getDescription());

            if(item.getDesigner() != null && !TextUtils.isEmpty(item.getDesigner().getPhoto())){
                viewHolder.designerIcon.setImageUrl(item.getDesigner().getPhoto());
            } else {
                // Cleared when there is no photo, so a recycled row does not keep the previous
                // designer's image.
                viewHolder.designerIcon.setImageURI((Uri) null);
                viewHolder.designerIcon.setTag(null);
            }

        } else {
            // Header and progress rows are bound by the base class.
            super.onBindViewHolder(holder,position);
        }

    }

    /**
     * Creates the vertical container on the first call and appends each non-null header, so
     * several header views stack in call order.
     */
    public void addHeader(View header) {
        if(mHeaderContainer == null) {
            mHeaderContainer = new LinearLayout(mContext);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            mHeaderContainer.setLayoutParams(params);
            mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        }
        if (header != null) {
            mHeaderContainer.addView(header);
        }
    }

    @NBSInstrumented
    static class DesignerAnalysisViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        JiaSimpleDraweeView coverImage;
        TextView designerName;
        TextView title;
        ImageView aIcon;
        ImageView cIcon;
        TextView viewCount;
        TextView collectCount;
        TextView des;
        JiaSimpleDraweeView designerIcon;

        public DesignerAnalysisViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            coverImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.row_image);
            designerName = (TextView) itemView.findViewById(R.id.rowText);
            title = (TextView) itemView.findViewById(R.id.rowSubText);
            aIcon = (ImageView) itemView.findViewById(R.id.row_icon1);
            cIcon = (ImageView) itemView.findViewById(R.id.row_icon2);
            viewCount = (TextView) itemView.findViewById(R.id.view_count);
            collectCount = (TextView) itemView.findViewById(R.id.collect_count);
            des = (TextView) itemView.findViewById(R.id.row_des);
            designerIcon =  (JiaSimpleDraweeView) itemView.findViewById(R.id.row_icon);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The tag is set in onBindViewHolder; a null tag means the tap opens nothing.
            HomeStrategyListResult.DesignerAnalysisItem item = (HomeStrategyListResult.DesignerAnalysisItem) v.getTag();
            if (item != null) {
                // The id must be numeric text, because parseInt throws NumberFormatException
                // otherwise; the extra marks the list as the launch source.
                Intent intent = StrategyDetailActivity.getStartIntent(v.getContext(), Integer.parseInt(item.getId()));
                intent.putExtra("source_key", "strategy_list");
                v.getContext().startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
