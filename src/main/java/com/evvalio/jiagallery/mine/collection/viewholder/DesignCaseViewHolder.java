/*
 * Shows a collected design case with its cover image and product tags, the designer's avatar,
 * name, city and fee, a reservation count, a view count, a title and a hand-picked badge. The
 * constructor finds the views and creates three click listeners once. Each bind then passes the
 * current AnliItem into those listeners through setItem, so a click always acts on the most
 * recently bound case. Case clicks open SnapableActivity, avatar clicks open the designer's info
 * screen, and tag clicks open a product detail page.
 */
package com.evvalio.jiagallery.mine.collection.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.data.entity.home.AnliItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.product.ProductDetailPageActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class DesignCaseViewHolder extends BaseCollectionViewHolder<AnliItem> {
    private JiaTagDraweeView designCaseImage;
    private JiaSimpleDraweeView designerPortrait;
    private TextView designerName;
    private TextView designFee;
    private TextView reservation;
    private TextView viewCount;
    private TextView caseTitle;
    private TextView handPick;

    /**
     * The screen width in pixels, used as both the requested width and height when loading the
     * cover.
     */
    private int width;
    /**
     * The item from the latest bind. setDesignerInfo reads this field, not its parameter, when it
     * updates the designer listener.
     */
    private AnliItem item;
    private TagClickListener tagClickListener;
    private DesignerClickListener designerClickListener;
    private DesignCaseClickListener caseClickListener;

    public DesignCaseViewHolder(View itemView) {
        super(itemView);
        width = itemView.getResources().getDisplayMetrics().widthPixels;
        Context context = itemView.getContext();
        TypefaceDrawable designerDrawable;
        TypefaceDrawable eyeDrawable;
        // Below API 23, color state lists are fetched without a theme; from API 23 on, the
        // context's theme is passed. Either branch builds the same two icon-font drawables: one
        // for the fee line and one for the view count.
        if (Build.VERSION.SDK_INT < 23) {
            designerDrawable = new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_7cb342),
                    "\ue630", itemView.getResources().getDimension(R.dimen.text_size_20)));
            eyeDrawable = new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white),
                    "\ue637", itemView.getResources().getDimension(R.dimen.text_size_20)));
        } else {
            designerDrawable = new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_7cb342, context.getTheme()),
                    "\ue630", itemView.getResources().getDimension(R.dimen.text_size_20)));
            eyeDrawable = new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white, context.getTheme()),
                    "\ue637", itemView.getResources().getDimension(R.dimen.text_size_20)));
        }
        designCaseImage = (JiaTagDraweeView) itemView.findViewById(R.id.iv_design_case_img);
        designerPortrait = (JiaSimpleDraweeView) itemView.findViewById(R.id.iv_design_case_designer);
        designerName = (TextView) itemView.findViewById(R.id.tv_design_case_designer);

        designFee = (TextView) itemView.findViewById(R.id.tv_designer_fee);
        designFee.setCompoundDrawables(designerDrawable, null, null, null);

        reservation = (TextView) itemView.findViewById(R.id.tv_design_reservation);

        viewCount = (TextView) itemView.findViewById(R.id.design_case_view_nun);
        viewCount.setCompoundDrawables(eyeDrawable, null, null, null);

        caseTitle = (TextView) itemView.findViewById(R.id.tv_desigh_title);

        handPick = (TextView) itemView.findViewById(R.id.handpick_text);
        caseClickListener = new DesignCaseClickListener();
        // The row and the cover image share a single case listener, so both open the same screen.
        itemView.setOnClickListener(caseClickListener);
        designCaseImage.setOnClickListener(caseClickListener);
        tagClickListener = new TagClickListener();
        // Tag taps on the image go to the tag listener, not the case listener.
        designCaseImage.setListener(tagClickListener);
        designerClickListener = new DesignerClickListener();
        designerPortrait.setOnClickListener(designerClickListener);
    }

    @Override
    public void onBindViewHolder(AnliItem item, int position) {
        // This must run before setDesignerInfo, because setDesignerInfo hands this.item to the
        // designer listener.
        setItem(item);
        if (!TextUtils.isEmpty(item.getTitle())) {
            caseTitle.setVisibility(View.VISIBLE);
            caseTitle.setText(item.getTitle());
        } else {
            // INVISIBLE instead of GONE keeps the title's space in the layout when there is no
            // title.
            caseTitle.setVisibility(View.INVISIBLE);
        }
        // The ratio stays 1 unless both image dimensions are positive. An 800x600 image gives
        // 800/600 ≈ 1.33, while a 0x600 image keeps 1.
        float aspectRatio = 1;
        if (item.getImage().getWidth() > 0 && item.getImage().getHeight() > 0) {
            aspectRatio = (float) item.getImage().getWidth() / item.getImage().getHeight();
        }
        designCaseImage.setAspectRatio(aspectRatio);
        // The cover is requested at width by width pixels, with its displayed shape set by the
        // aspect ratio above.
        designCaseImage.setImageUrl(item.getCaseCoverImage(), width, width);
        // A null or empty tag list passes null rather than an empty array. Tags need the controller
        // a cover url sets, so a case without a cover gets none.
        if (!TextUtils.isEmpty(item.getCaseCoverImage())) {
            designCaseImage.setTags(item.getTags() != null && item.getTags().size() > 0 ? item.getTags().toArray(new Tag[item.getTags().size()]) : null);
        }
        tagClickListener.setItem(item);
        setDesignerInfo(item);
        // The designer_reservation string resource formats the reservation count.
        reservation.setText(itemView.getContext().getString(R.string.designer_reservation, item.getReservationQuantity()));
        viewCount.setText(Util.getViewCounts(item.getPageView()));
        caseClickListener.setItem(item);
        // The badge is removed from the layout entirely when the case is not hand-picked.
        handPick.setVisibility(item.isHandPicked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the name and city line and the avatar URL, then points the designer listener at
     * this.item, which onBindViewHolder has just set to the same item.
     */
    private void setDesignerInfo(AnliItem item) {
        designerName.setText(getDesignerShowText(item));
        designerPortrait.setImageUrl(Util.getAvatarUrl(item.getDesignerPhotoUrl()));
        designerClickListener.setItem(this.item);

        // fall back to the remote design fee when the local range is missing or "0~0"
        if (item.getDesignFeeRange()
                != null
                && !TextUtils.isEmpty(item.getDesignFeeRange())
                && !"0~0".equals(item.getDesignFeeRange())) {
            // For example, a local range "5~10" is shown through unit_fee_format. A local "0~0"
            // with a remote "3~5" shows "3~5". If both ranges are empty or "0~0", the fee line is
            // hidden.
            designFee.setText(itemView.getContext().getString(R.string.unit_fee_format, item.getDesignFeeRange()));
            designFee.setVisibility(View.VISIBLE);
        } else if (item.getRemoteDesignFeeRange()
                != null
                && !TextUtils.isEmpty(item.getRemoteDesignFeeRange())
                && !"0~0".equals(item.getRemoteDesignFeeRange())) {
            designFee.setText(itemView.getContext().getString(R.string.unit_fee_format, item.getRemoteDesignFeeRange()));
            designFee.setVisibility(View.VISIBLE);
        } else {
            designFee.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "Name [City]" when both are present, "Name " with a trailing space when only the name
     * is present, and "[City]" when only the city is present. It returns null when both are empty.
     */
    private static String getDesignerShowText(AnliItem item) {
        StringBuilder builder = null;
        if (!TextUtils.isEmpty(item.getDesignerName())) {
            builder = new StringBuilder(item.getDesignerName());
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(item.getDesignerCity())) {
            if (builder == null) {
                builder = new StringBuilder();
            }
            builder.append("[");
            builder.append(item.getDesignerCity());
            builder.append("]");
        }
        return builder != null ? builder.toString() : null;
    }

    public void setItem(AnliItem item) {
        this.item = item;
    }

    @NBSInstrumented
    static class DesignCaseClickListener implements View.OnClickListener {
        private AnliItem item;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent = SnapableActivity.getStarIntent(v.getContext(), item.getDesignCaseId(), 0);
            intent.putExtra("source_key", "mine_collection");
            v.getContext().startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setItem(AnliItem item) {
            this.item = item;
        }
    }

    @NBSInstrumented
    static class DesignerClickListener implements View.OnClickListener {
        private AnliItem item;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (item == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = InfoDesignActivity.getStartIntent(v.getContext(),
                    Integer.valueOf(item.getDesignerId()));
            v.getContext().startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setItem(AnliItem item) {
            this.item = item;
        }
    }

    /**
     * The onClick parameter named item is the tapped Tag, which shadows the field; this.item is
     * the bound case. The product detail page gets the tag's product plus the case's material
     * title and URL, and clicks are ignored while no case is set.
     */
    static class TagClickListener implements JiaTagDraweeView.OnTagClickListener {
        private AnliItem item;

        @Override
        public void onClick(Context context, Tag item) {
            if (this.item != null) {
                Intent intent = ProductDetailPageActivity.getStartPageIntent(context, item.getProduct(),
                        this.item.getMaterialTitle(), this.item.getMaterialUrl());
                intent.putExtra("source_key", "mine_collection");
                context.startActivity(intent);
            }
        }

        public void setItem(AnliItem item) {
            this.item = item;
        }
    }
}
