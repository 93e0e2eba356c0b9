/*
 * Binds each Strategy item into a list row: three count labels get font-icon drawables and
 * formatted counts, the cover image is loaded as a square the width of the screen, and the title
 * is hidden when empty. Each row gets its own ItemClickListener, which holds the bound item and
 * opens its detail screen when tapped. The first row alone gets extra top padding, and every other
 * row has its padding reset because row views are reused.
 */
package com.evvalio.jiagallery.mine.works;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.strategy.Strategy;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class MyStrategyAdapter extends BaseQuickAdapter<Strategy, BaseViewHolder> {
    /**
     * Screen width in pixels, read again on every bind and used as both sides of the cover image
     * request.
     */
    private int width;

    public MyStrategyAdapter(int layoutResId, List<Strategy> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Strategy strategy) {
        // Read per bind rather than once, so the value follows the current display metrics.
        width = mContext.getResources().getDisplayMetrics().widthPixels;

        TextView tvCommentCount = holder.getView(R.id.tv_comment_count);
        TextView tvViewCount = holder.getView(R.id.tv_saw_count);
        TextView tvCollectCount = holder.getView(R.id.tv_collect_count);
        TextView tvTitle = holder.getView(R.id.title);
        JiaSimpleDraweeView jiaDraweeCoverImage = holder.getView(R.id.cover_image);
        // A new listener per bind replaces the one left by the row's previous item, so a reused
        // view never opens an old item.
        ItemClickListener itemClickListener = new ItemClickListener();
        holder.convertView.setOnClickListener(itemClickListener);

        // Padding is set in both branches because a recycled view that was once row 0 would
        // otherwise keep its top padding further down the list.
        if (holder.getPosition() == 0) {
            holder.convertView.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.padding_23), 0, 0);
        } else {
            holder.convertView.setPadding(0, 0, 0, 0);
        }

        // Converts 13sp to whole pixels with the font scale, e.g. a scaled density of 3.0 gives 39
        // px; the cast truncates any fraction.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, mContext.getResources().getDisplayMetrics());
        ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.gray_99_99);
        tvCommentCount.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(colorStateList, "\ue7e9", textSize)), null, null, null);

        // The view-count icon is drawn 2 px larger than the other two, e.g. 41 px against 39 px.
        tvViewCount.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(colorStateList, "\ue7e8", textSize + 2)), null, null, null);
        tvCollectCount.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(colorStateList, "\ue7f9", textSize)), null, null, null);
        // Passing width for both sides asks for a square image, e.g. 1080 x 1080 on a
        // 1080-pixel-wide screen.
        jiaDraweeCoverImage.setImageUrl(strategy.getImage().getUrl(), width, width);
        // TextUtils.isEmpty treats null and "" alike, so both hide the title; the visible branch
        // restores it on reused rows.
        if (TextUtils.isEmpty(strategy.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(strategy.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvViewCount.setText(Util.getViewCounts(strategy.getViewCount()));
        tvCommentCount.setText(Util.getViewCounts(strategy.getCommentCount()));
        tvCollectCount.setText(Util.getViewCounts(strategy.getCollectCount()));
        // The listener reads its field only when tapped, so setting the item after attaching it is
        // enough.
        itemClickListener.setStrategy(strategy);
    }

    /**
     * Click handler for a single row; it keeps the last item passed to setStrategy and opens that
     * item's detail screen only when the item is marked examined, tagging the launch with a source
     * extra. The instrumentation enter and exit calls wrap the body.
     */
    @NBSInstrumented
    public static class ItemClickListener implements View.OnClickListener {
        private Strategy strategy;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (strategy.isExamined()) {
                Intent intent = StrategyDetailActivity.getStartIntent(v.getContext(), strategy.getId());
                intent.putExtra("source_key", "designer_detail");
                v.getContext().startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setStrategy(Strategy strategy) {
            this.strategy = strategy;
        }
    }

}
