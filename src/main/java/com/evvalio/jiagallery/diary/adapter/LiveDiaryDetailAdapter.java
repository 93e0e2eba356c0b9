/*
 * Binds each diary section to a list row: a picture sized to its known or loaded aspect ratio,
 * hashtag-style labels, body text, and a status panel with a refusal reason and an edit button.
 * The host supplies shared state through the setters. The template sets the label colour, the
 * diary detail is passed on when a picture is tapped, and the preview flag turns that tap off. The
 * edit listener is attached only to rows whose status is 2. A nested controller listener corrects
 * the picture ratio once an image of unknown size has loaded, and WholeCourseDiaryDetailAdapter
 * reuses it.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
import com.selsavex.android.data.entity.new_diary.TemplateBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.DiaryBrowseActivity;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.List;

public class LiveDiaryDetailAdapter extends BaseQuickAdapter<DiarySectionBean, BaseViewHolder> {

    /**
     * Read on every bind: a template with an id above zero supplies the label colour, otherwise a
     * fixed colour resource is used.
     */
    private TemplateBean mTemplateBean;
    /**
     * Must be set before a non-preview picture tap, since the click handler calls getId() on it.
     */
    private DiaryDetailBean mDiaryDetail;
    /**
     * When true, picture taps do nothing.
     */
    private boolean mIsPreview;
    /**
     * Attached only to the edit button of rows with status 2; every other row gets null.
     */
    private View.OnClickListener editClickListener;

    public LiveDiaryDetailAdapter(int layoutResId, List<DiarySectionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DiarySectionBean item) {
        JiaSimpleDraweeView jiaSimpleDraweeView = helper.getView(R.id.drawee_view);
        // Known dimensions fix the ratio before loading, e.g. 1200 by 800 gives 1.5. Without them
        // a 2:1 placeholder ratio is used, and the listener replaces it once the image arrives.
        if (item.getImgWidth() > 0 && item.getImgHeight() > 0) {
            jiaSimpleDraweeView.setAspectRatio((float) item.getImgWidth() / (float) item.getImgHeight());
            jiaSimpleDraweeView.setImageUrl(item.getPicUrl(), item.getImgWidth(), item.getImgHeight());
        } else {
            jiaSimpleDraweeView.setAspectRatio(2);
            jiaSimpleDraweeView.setImageUrl(item.getPicUrl(), null, new DownloadControllerListener(jiaSimpleDraweeView), 0, 0);
        }

        jiaSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsPreview) {
                    // The position is looked up with indexOf at click time, so it follows the
                    // current list; if items are equal it returns the first match.
                    int position = mData.indexOf(item);
                    Intent intent = DiaryBrowseActivity.getStartPageIntent(mContext, position, mDiaryDetail.getId(), mDiaryDetail);
                    mContext.startActivity(intent);
                }
            }
        });

        TextView tvLabels = helper.getView(R.id.tv_labels);
        String labelNames = item.getLabelNames();
        if (TextUtils.isEmpty(labelNames)) {
            tvLabels.setVisibility(View.GONE);
        } else {
            tvLabels.setVisibility(View.VISIBLE);
            // Commas become tag separators, e.g. "a,b" turns into "#a#  #b#".
            labelNames = "#" + labelNames.replace(",", "#  #") + "#";
            tvLabels.setText(labelNames);
        }

        String content = item.getContent();
        helper.setText(R.id.diary_text, content);
        // The flag is false exactly when the content is empty, which hides the text view for
        // sections without text.
        if (TextUtils.isEmpty(content)) {
            helper.setGone(R.id.diary_text, false);
        } else {
            helper.setGone(R.id.diary_text, true);
        }

        if (mTemplateBean != null && mTemplateBean.getId() > 0) {
            tvLabels.setTextColor(mTemplateBean.getTextColor());
        } else {
            tvLabels.setTextColor(mContext.getResources().getColor(R.color.color_42bd56));
        }

        View statusLayout = helper.getView(R.id.linear_layout);
        ImageView statusImg = (ImageView) statusLayout.findViewById(R.id.image_view);
        // Builds the panel icon from an icon-font glyph, drawn in the white colour at the
        // padding_40 size.
        statusImg.setImageDrawable(FontIconUtil.getDrawable(mContext, R.color.white, "\ue87e", R.dimen.padding_40));

        TextView refuseReason = (TextView) statusLayout.findViewById(R.id.refuse_reason);
        String refuse = item.getRefuseReason();
        if (TextUtils.isEmpty(refuse)) {
            refuseReason.setVisibility(View.GONE);
        } else {
            refuseReason.setText(refuse);
            refuseReason.setVisibility(View.VISIBLE);
        }

        // Both branches set the edit listener, so a recycled row never keeps the handler of a
        // status-2 row it showed before.
        if (item.getStatus() != 2) {
            statusLayout.setVisibility(View.GONE);
            statusLayout.findViewById(R.id.edit_btn).setOnClickListener(null);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.findViewById(R.id.edit_btn).setOnClickListener(editClickListener);
        }
    }

    /**
     * 图片加载完成后按实际宽高调整控件比例
     *
     * @see JiaSimpleDraweeView
     */
    static class DownloadControllerListener extends BaseControllerListener<ImageInfo> {
        /**
         * The weak reference lets the view be collected if it goes away before the image finishes
         * loading.
         */
        private WeakReference<JiaSimpleDraweeView> mWeakReference;

        public DownloadControllerListener(JiaSimpleDraweeView jiaSimpleDraweeView) {
            mWeakReference = new WeakReference<JiaSimpleDraweeView>(jiaSimpleDraweeView);
        }

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            // With no image info, or with a zero dimension, the placeholder ratio stays. For
            // example, a 600 by 900 image sets about 0.667.
            if (imageInfo == null) {
                return;
            }

            int width = imageInfo.getWidth();
            int height = imageInfo.getHeight();
            if (width > 0 && height > 0) {
                float aspectRatio = (float) width / (float) height;
                if (mWeakReference != null) {
                    JiaSimpleDraweeView jiaSimpleDraweeViewWeakReference = mWeakReference.get();
                    if (jiaSimpleDraweeViewWeakReference != null) {
                        jiaSimpleDraweeViewWeakReference.setAspectRatio(aspectRatio);
                    }
                }

            }
        }
    }

    /**
     * No rebind follows; the click handler reads the flag, so the change takes effect on the next
     * tap.
     */
    public void setIsPreview(boolean isPreview) {
        mIsPreview = isPreview;
    }

    /**
     * Rebinds all rows so the labels pick up the new colour at once.
     */
    public void setTemplateBean(TemplateBean mTemplateBean) {
        this.mTemplateBean = mTemplateBean;
        notifyDataSetChanged();
    }

    /**
     * Stored without a rebind; only the picture click handler reads it.
     */
    public void setDiaryDetail(DiaryDetailBean mDiaryDetail) {
        this.mDiaryDetail = mDiaryDetail;
    }

    public void setEditClickListener(View.OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }
}
