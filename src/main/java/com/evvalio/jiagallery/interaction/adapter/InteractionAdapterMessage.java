/*
 * Binds system messages: title, text, time, an optional image and, for designers, a link line.
 * Click listeners are set anew on every bind, and each hands the bound bean to the single
 * OnClickListener. The adapter opens nothing itself; the listener decides what a tap does.
 */
package com.evvalio.jiagallery.interaction.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.interaction.beans.InteractionMessageBean;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;

import java.util.List;

/**
 * System messages. A message opens its link; designers also get a line that opens their card.
 */
public class InteractionAdapterMessage extends BaseQuickAdapter<InteractionMessageBean, BaseViewHolder> {

    public interface OnClickListener {
        /**
         * The designer-card line was tapped.
         */
        void onTxtClick();

        void onItemClick(InteractionMessageBean bean);
    }

    private boolean isDesign;
    private OnClickListener listener;

    public InteractionAdapterMessage(@Nullable List<InteractionMessageBean> data) {
        super(R.layout.item_interaction_message, data);
    }

    /**
     * Does not rebind, so rows already shown keep their old link line until they bind again.
     */
    public void setIsDesign(boolean isDesign) {
        this.isDesign = isDesign;
    }

    /**
     * Can be set after rows have bound, because the click handlers read this field only when they
     * fire.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InteractionMessageBean item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.date_text, item.getCreateTime());
        JiaSimpleDraweeView image = helper.getView(R.id.image_view);
        // The image view follows whether the message has an image; a null or empty image counts as
        // none.
        helper.setGone(R.id.image_view, !TextUtils.isEmpty(item.getImage()));
        image.setImageUrl(item.getImage());
        helper.setGone(R.id.tv_link, isDesign);
        helper.setOnClickListener(R.id.tv_link, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTxtClick();
                }
            }
        });
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // item is the bean of this bind, so a recycled row reports the message it
                    // shows now.
                    listener.onItemClick(item);
                }
            }
        });
    }
}
