/*
 * Binds recommended strategy items into the payment-result list: a cover image, a title and three
 * capped counters per row. Tapping a row opens the strategy detail screen. StrategyViewHolder
 * looks up the row views once and attaches grey icon-font drawables to the three counter views, so
 * binding only sets text, the image url and the click listener. The item list and the inflater
 * come from BaseRecyclerAdapter.
 */
package com.evvalio.jiagallery.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.strategy.RecmdStrategyItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class GuessLikeAdapter extends BaseRecyclerAdapter<RecmdStrategyItem, GuessLikeAdapter.StrategyViewHolder> {

    public GuessLikeAdapter(Context context) {
        super(context);
    }

    @Override
    public StrategyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StrategyViewHolder(mInflater.inflate(R.layout.layout_product_item_like, parent, false));
    }

    @Override
    public void onBindViewHolder(StrategyViewHolder holder, int position) {
        // All binding is delegated to onBindChildViewHolder, which subclasses may override.
        onBindChildViewHolder(holder, position);
    }

    protected void onBindChildViewHolder(StrategyViewHolder holder, int position) {
        final RecmdStrategyItem item = mList.get(position);
        // A null entry returns early, so a recycled row keeps the image, text and click listener
        // from its previous binding.
        if(item == null) {
            return;
        }
        holder.coverImg.setImageUrl(item.getCoverImg());
        int productCount = item.getProductCount();
        // Counts above 9999 show as "9999+": 12000 becomes "9999+" while 9999 shows "9999". Zero
        // and negative values print as plain digits. The same cap applies to the view and collect
        // counts below.
        if(productCount > 9999) {
            holder.buyCount.setText("9999+");
        } else {
            holder.buyCount.setText(productCount + "");
        }

        int viewCount = item.getViewCount();
        if(viewCount > 9999) {
            holder.sawCount.setText("9999+");
        } else {
            holder.sawCount.setText(viewCount + "");
        }

        int collectCount = item.getCollectCount();
        if(collectCount > 9999) {
            holder.colectCount.setText("9999+");
        } else {
            holder.colectCount.setText(collectCount + "");
        }
        holder.title.setText(item.getTitle());

        // The listener captures this position's item and replaces the previous listener on every
        // bind, so a recycled row always opens its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = null;
                // Types 1 and 2 both open StrategyDetailActivity with the item id; any other type
                // leaves intent null, and the tap does nothing beyond the instrumentation calls.
                switch (item.getType()) {
                    case 1:
                        intent = StrategyDetailActivity.getStartIntent(v.getContext(), item.getId());
                        break;
                    case 2:
                        intent = StrategyDetailActivity.getStartIntent(v.getContext(), item.getId());
                        break;
                    default:
                        break;
                }
                if(intent != null) v.getContext().startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public static class StrategyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView buyCount;
        public TextView sawCount;
        public TextView colectCount;
        public JiaSimpleDraweeView coverImg;
        /**
         * Holds the same view as the inherited itemView, assigned in the constructor.
         */
        public View itemView;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            buyCount = (TextView) itemView.findViewById(R.id.tv_buy_count);
            sawCount = (TextView) itemView.findViewById(R.id.tv_saw_count);
            colectCount = (TextView) itemView.findViewById(R.id.tv_collect_count);
            coverImg = (JiaSimpleDraweeView) itemView.findViewById(R.id.cover_image);
            // Converts 13sp to pixels for the current display. For example, with a scaled density
            // of 2 this gives 26px, and the int cast drops any fraction.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, itemView.getContext().getResources().getDisplayMetrics());
            ColorStateList color = itemView.getContext().getResources().getColorStateList(R.color.gray_99_99);
            // Each counter gets its own drawable with a different glyph; all three share the grey
            // colour and the size computed above.
            TypefaceDrawable drawable = new TypefaceDrawable( new TypefaceIcon(color, "\ue7dc", size));
            buyCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            drawable = new TypefaceDrawable(new TypefaceIcon(color, "\ue7e8", size));
            sawCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            drawable = new TypefaceDrawable(new TypefaceIcon(color, "\ue7f9", size));
            colectCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
