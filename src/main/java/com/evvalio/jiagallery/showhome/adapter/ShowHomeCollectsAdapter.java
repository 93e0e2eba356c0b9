/*
 * Shows owner items as grid cells with a square cover image, a caption, an image-count badge and
 * review-status counters, and opens the detail screen when a cell is tapped. The adapter inflates
 * one ShowHomeViewHolder per cell from owner_content, always with view type 0, and
 * BaseCollectionAdapter passes each item to the holder's onBindViewHolder. Each bind lays out the
 * cell according to whether a cover URL exists. It then picks the status text from the item's
 * check status and from whether the current user is a designer. Holders are recycled, so each bind
 * resets every visibility it may change.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.OwnerItem;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.mine.collection.BaseCollectionAdapter;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class ShowHomeCollectsAdapter extends BaseCollectionAdapter<OwnerItem> {

    @Override
    public BaseCollectionViewHolder<OwnerItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.owner_content, parent, false);
        return new ShowHomeViewHolder(rootView);
    }

    @Override
    protected int onGetItemViewType(OwnerItem ownerItem, int position) {
        return 0;
    }

    class ShowHomeViewHolder extends BaseCollectionViewHolder<OwnerItem> {

        JiaSimpleDraweeView draweeView;
        TextView textView1, textView2, textView3,tvCount,tvMask;
        Context context;
        View viewLay;
        /**
         * Half the screen width in pixels. It is the size of the square image and the fixed text
         * height for items without an image; on a 1080 px wide screen it is 540.
         */
        int mItemWidth;

        public ShowHomeViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // The field is still 0 on a new holder, so the width is computed once for each holder
            // here.
            if (mItemWidth == 0) {
                mItemWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
            }

            draweeView = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_view);
            textView1 = (TextView) itemView.findViewById(R.id.text1);
            textView2 = (TextView) itemView.findViewById(R.id.text2);
            textView3 = (TextView) itemView.findViewById(R.id.text3);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvMask = (TextView) itemView.findViewById(R.id.tv_mask);
            viewLay = itemView.findViewById(R.id.image_view_lay);
        }

        @Override
        public void onBindViewHolder(final OwnerItem item, int position) {
            final String coverImageUrl = item.getCoverImageUrl();
            draweeView.setImageUrl(coverImageUrl, mItemWidth, mItemWidth);

            // The listener captures this bind's item and is replaced on every bind, so a recycled
            // cell opens the item it currently shows, passing that item's id as a string.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = NewShowHomeDetailActivity.getStartIntent(context, item.getId()+"");
                    context.startActivity(intent);
                }
            });

            textView1.setText(item.getContent());

            // Without a cover, the caption takes the image's place: up to 20 lines at the square
            // height, with the image container hidden. With a cover, the caption shrinks to one
            // line below the image.
            if (TextUtils.isEmpty(coverImageUrl)) {
                textView1.setMaxLines(20);
                textView1.getLayoutParams().height = mItemWidth;
                viewLay.setVisibility(View.GONE);
            } else {
                textView1.setMaxLines(1);
                textView1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewLay.setVisibility(View.VISIBLE);
            }

            int imageCount = item.getImageCount();
            // The badge appears only for multi-image items; for example, 3 shows "3", while 0 or 1
            // hides the badge.
            if(imageCount > 1){
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(imageCount+"");
            }else{
                tvCount.setVisibility(View.GONE);
            }

            int checkStatus = item.getCheckStatus();
            // The comment counter and the refusal mask are reset before the switch, so a recycled
            // cell does not keep a previous item's state.
            textView3.setVisibility(View.VISIBLE);
            tvMask.setVisibility(View.GONE);
            TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(context, R.color.gray_99_99),"\ue838",context.getResources().getDimension(R.dimen.text_size_14)));
            // Status 0 shows the status label and hides the comment counter. For a designer it
            // stops there. For other users it falls through to case 1, where the label is replaced
            // by the like count and its icon, while the comment counter stays hidden.
            switch (checkStatus){
                case 0:
                    textView2.setText("审核中");
                    textView2.setTextColor(context.getResources().getColor(R.color.green_a2d007));
                    textView2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    textView3.setVisibility(View.GONE);
                    if(MainApplication.getInstance().isDesigner()){//设计师不展示
                        break;
                    }
                case 1:

                    int supportCount = item.getSupportCount();
                    // Counts are capped for display; for example, 1500 is shown as 999.
                    if(supportCount > 999){
                        supportCount = 999;
                    }
                    textView2.setText(""+supportCount);
                    textView2.setTextColor(context.getResources().getColor(R.color.gray_99_99));
                    textView2.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                    break;
                case 2:
                    // Designers see a red rejection label and no comment counter. Other users see
                    // the like count with its icon, plus the mask filled with the refusal reason
                    // through the showhome_down string.
                    if(MainApplication.getInstance().isDesigner()){//设计师
                        tvMask.setVisibility(View.GONE);
                        textView2.setText("审核未通过");
                        textView2.setTextColor(context.getResources().getColor(R.color.red_ff3000));
                        textView2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        textView3.setVisibility(View.GONE);
                    }else{//普通用户
                        int supportCount2 = item.getSupportCount();
                        if(supportCount2 > 999){
                            supportCount2 = 999;
                        }
                        textView2.setText(""+supportCount2);
                        textView2.setTextColor(context.getResources().getColor(R.color.gray_99_99));
                        textView2.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                        tvMask.setVisibility(View.VISIBLE);

                        tvMask.setText(context.getResources().getString(R.string.showhome_down,item.getRefuseReason()));
                    }
                    break;
            }
            // The comment icon is set for every status, even when the switch has hidden textView3.
            TypefaceDrawable drawable1 = new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(context, R.color.gray_99_99),"\ue7d0",context.getResources().getDimension(R.dimen.text_size_14)));
            textView3.setCompoundDrawablesWithIntrinsicBounds(drawable1,null,null,null);

            int commentCount = item.getCommentCount();
            if(commentCount > 999){
                commentCount = 999;
            }
            textView3.setText(""+commentCount);

        }
    }
}
