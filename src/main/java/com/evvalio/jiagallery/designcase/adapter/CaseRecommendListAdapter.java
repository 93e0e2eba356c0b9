/*
 * Binds recommended design cases into a RecyclerView of cards that show a title, a formatted view
 * count and a cover image. Tapping a card opens SnapableActivity for that case. onBindViewHolder
 * stores the case on the holder, and the holder's click listener reads it later, so a tap opens
 * whichever case was last bound to that holder.
 */
package com.evvalio.jiagallery.designcase.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class CaseRecommendListAdapter extends BaseRecyclerAdapter<DesignCase, CaseRecommendListAdapter.CaseItemViewHolder> {

    /**
     * This is the square size, in pixels, at which each cover image is requested.
     */
    private final int itemDisplayWidth;

    public CaseRecommendListAdapter(Context context) {
        super(context);
        // The cast applies to the float difference before the integer halving. For example, a 1080
        // px screen with padding_16 of 48 px gives 1080 - 96.0 = 984, and 984 / 2 = 492.
        itemDisplayWidth = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.padding_16) * 2) / 2 ;
    }

    @Override
    public CaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseItemViewHolder(mInflater.inflate(R.layout.list_recommend_case_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CaseItemViewHolder holder, int position) {
        DesignCase item = mList.get(position);
        // This must happen on every bind, because holders are recycled and the click handler opens
        // whichever case was stored last.
        holder.setDesignCase(item);
        holder.rowName.setText(item.getTitle());
        holder.viewCount.setText(Util.getViewCounts(item.getPageView()));

        // With an empty cover URL no image request is made, and the view's image and its
        // remembered url are cleared.
        if (!TextUtils.isEmpty(item.getCoverImage().getUrl())) {
            String imageUrl = Util.getRecommendDesignCaseImageUrl(mContext, item.getCoverImage()) ;
            // The same value is passed as both width and height, so the request is square at the
            // computed card width.
            holder.rowImageView.setImageUrl(imageUrl,itemDisplayWidth,itemDisplayWidth);
        } else {
            holder.rowImageView.setImageURI((Uri) null);
            holder.rowImageView.setTag(null);
        }
    }

    @NBSInstrumented
    static class CaseItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView rowName;
        private TextView viewCount;
        private JiaSimpleDraweeView rowImageView;

        public void setDesignCase(DesignCase designCase) {
            this.designCase = designCase;
        }

        /**
         * This is null until the first bind. onClick reads only its id.
         */
        private DesignCase designCase;

        public CaseItemViewHolder(View itemView) {
            super(itemView);
            // The whole card is the click target, not just the image.
            itemView.setOnClickListener(this);


            rowName = (TextView) itemView.findViewById(R.id.row_name);
            viewCount = (TextView) itemView.findViewById(R.id.view_count);
            // Puts a white icon-font glyph, sized by text_size_20, to the left of the view-count
            // text. This is set once per holder, not on each bind.
            viewCount.setCompoundDrawables(new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white),"\ue637",itemView.getResources().getDimension(R.dimen.text_size_20))),null,null,null);

            rowImageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.row_image);

        }

        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the click work, so the activity
            // launch happens between them.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Only the bound case's id is passed to the activity, together with the fixed second
            // argument 0.
            v.getContext().startActivity(SnapableActivity.getStarIntent(v.getContext(), designCase.getId(), 0));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
