/*
 * Binds a sectioned list of owner show-home posts to two row layouts. Type 2 is a section title
 * that shows the item's key. Type 1 is a post card with either a cover image or a text-only body,
 * an image-count badge, a review-status label, and support and comment counts. The constructor
 * registers both layouts and a custom load-more footer, and reads once whether the current user is
 * a designer; that flag decides how pending and rejected posts look. Every bind, title or card,
 * also writes the item's section position into the row view's tag.
 */
package com.evvalio.jiagallery.showhome.owner;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.OwnerItem;
import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.loadmore.LoadMoreView;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class OwnerShowHomeAdapter extends BaseMultiItemQuickAdapter<OwnerItem, BaseViewHolder> {

    /**
     * Half the screen width in pixels. It is computed on the first bind and then reused as both
     * sides of the cover image and as the text-only body height; 0 means not yet computed.
     * Example: a 1080-pixel-wide screen gives 540.
     */
    private int mItemWidth;
    /**
     * Read only once, in the constructor, so the same adapter keeps the role it saw at creation.
     */
    private boolean isDesigner;

    public OwnerShowHomeAdapter(List<OwnerItem> data) {
        super(data);
        this.setLoadMoreView(new CsLoaderMoreView());
        isDesigner = MainApplication.getInstance().isDesigner();

        // These numbers match the cases in convert: 2 is the title row and 1 the post card.
        addItemType(2, R.layout.owner_title);
        addItemType(1, R.layout.owner_content);
    }

    /**
     * This method will be called for each row in the list, and you have the opportunity to set the values.
     *
     * @param helper A fully initialized helper.
     * @param item   The object from the data source for this row.
     */
    @Override
    protected void convert(BaseViewHolder helper, OwnerItem item) {
        if (mItemWidth == 0) {
            mItemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        }
        helper.convertView.setTag(item.getSectionPos());

        switch (helper.getItemViewType()) {
            case 1:
                String imageUrl = item.getCoverImageUrl();
                JiaSimpleDraweeView iv = helper.getView(R.id.image_view);
                // The cover is requested as a mItemWidth by mItemWidth square.
                iv.setImageUrl(imageUrl, mItemWidth, mItemWidth);

                TextView text1 = helper.getView(R.id.text1);
                if (item.getContent() != null) {
                    text1.setText(item.getContent());
                } else {
                    text1.setText("");
                }

                // With no cover URL, the text fills the square slot: up to 20 lines, with a height
                // of mItemWidth, and the image container is hidden. With a cover, the text is cut
                // to one line and sized to its content. Both branches set every property because
                // rows are recycled and may carry the other layout.
                if (TextUtils.isEmpty(imageUrl)) { // 纯文字
                    text1.setMaxLines(20);
                    text1.getLayoutParams().height = mItemWidth;
                    helper.setGone(R.id.image_view_lay, false);
                } else { // 图文混排
                    text1.setMaxLines(1);
                    text1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    helper.setGone(R.id.image_view_lay, true);
                }

                int imageCount = item.getImageCount();
                // The badge appears only for two or more images; a single image or none shows no
                // count.
                if (imageCount > 1) {
                    helper.setGone(R.id.tv_count, true);
                    helper.setText(R.id.tv_count, imageCount + "");
                } else {
                    helper.setGone(R.id.tv_count, false);
                }

                // status
                int checkStatus = item.getCheckStatus();
                TextView textView = helper.getView(R.id.text2);
                TextView text3 = helper.getView(R.id.text3);
                // Rows are recycled, so the comment count is made visible and the rejection mask
                // hidden before the status switch, which may change either again.
                text3.setVisibility(View.VISIBLE);
                helper.setGone(R.id.tv_mask, false);
                // This icon goes in front of the support count for status 1, for owners on status
                // 0 and for owners on status 2.
                TypefaceDrawable typefaceDrawable = new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(mContext, R.color.gray_99_99), "\ue838", mContext.getResources().getDimension(R.dimen.text_size_14)));
                // Only statuses 0, 1 and 2 have a case; any other value leaves the status label as
                // the recycled row last had it.
                switch (checkStatus) {
                    case 0:  // 0 审核中
                        textView.setText("审核中");
                        textView.setTextColor(mContext.getResources().getColor(R.color.green_a2d007));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        text3.setVisibility(View.GONE);

                        // For designers, a pending post shows only the pending label. Owners fall
                        // through into case 1, which overwrites the label with the gray support
                        // count, while text3 stays hidden.
                        if (isDesigner) {
                            break;
                        }
                        // 业主继续显示点赞数
                    case 1:
                        int supportCount = item.getSupportCount();
                        // Counts above 999 are capped, so 1500 shows as "999".
                        textView.setText(supportCount > 999 ? (999 + "") : (supportCount + ""));
                        textView.setTextColor(mContext.getResources().getColor(R.color.gray_99_99));
                        textView.setCompoundDrawablesWithIntrinsicBounds(typefaceDrawable, null, null, null);
                        break;
                    case 2:    // 2 未通过
                        if (isDesigner) {   // 若是设计师，点赞与评论都不显示
                            helper.setGone(R.id.tv_mask, false);
                            textView.setText("审核未通过");
                            textView.setTextColor(mContext.getResources().getColor(R.color.red_ff3000));
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            text3.setVisibility(View.GONE);
                        } else {     // 业主
                            supportCount = item.getSupportCount();
                            textView.setText(supportCount > 999 ? (999 + "") : (supportCount + ""));
                            textView.setTextColor(mContext.getResources().getColor(R.color.gray_99_99));
                            textView.setCompoundDrawablesWithIntrinsicBounds(typefaceDrawable, null, null, null);
                            // status
                            helper.setGone(R.id.tv_mask, true);
                            // The mask text is the showhome_down string formatted with the
                            // server's refusal reason.
                            helper.setText(R.id.tv_mask, mContext.getResources().getString(R.string.showhome_down, item.getRefuseReason()));
                        }
                        break;
                }

                // text3 评论
                TypefaceDrawable commentDrawable = new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(mContext, R.color.gray_99_99), "\ue7d0", mContext.getResources().getDimension(R.dimen.text_size_14)));
                // The comment icon and count are written for every status, even where text3 was
                // hidden above.
                text3.setCompoundDrawablesWithIntrinsicBounds(commentDrawable, null, null, null);
                int commentCount = item.getCommentCount();
                text3.setText(commentCount > 999 ? (999 + "") : (commentCount + ""));
                break;
            case 2:
                helper.setText(R.id.text_view_3, item.getKey());
                break;
        }
    }

    /**
     * Points the load-more footer at its own layout and at the loading, failed and ended views
     * inside that layout.
     */
    static class CsLoaderMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more1;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    }

}
