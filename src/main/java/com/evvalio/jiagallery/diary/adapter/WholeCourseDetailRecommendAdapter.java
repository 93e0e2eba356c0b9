/*
 * Lays out recommendation blocks in the same row layout as the live diary recommendations, but
 * each diary card opens the whole-course diary detail screen. Every entry gets a heading, a "more"
 * link to a list filtered by its target label, and one or two cards. A missing style or house type
 * is replaced by a placeholder stored on the bean before the info line is built.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.entity.new_diary.LiveDiaryRecommendBean;
import com.selsavex.android.data.entity.new_diary.LiveDiaryRecommendListBean;
import com.selsavex.android.data.entity.new_diary.TemplateBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeHouseDiaryListActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;

import java.util.List;

public class WholeCourseDetailRecommendAdapter extends BaseQuickAdapter<LiveDiaryRecommendListBean, BaseViewHolder> {
    private TemplateBean mTemplateBean;

    public WholeCourseDetailRecommendAdapter(@Nullable List<LiveDiaryRecommendListBean> data) {
        super(R.layout.item_livediary_detail_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveDiaryRecommendListBean item) {
        View parent1 = helper.getView(R.id.parent1);
        View parent2 = helper.getView(R.id.parent2);


        helper.setText(R.id.title, item.getRecommendTitle());

        // Set again on every bind, so the click always uses the current item's target label.
        helper.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(WholeHouseDiaryListActivity.getStartIntent(mContext, item.getTargetLabel()));
            }
        });

        // With no diaries the image area is gone, and nothing else on the card is touched.
        if (item.getLiveDiaryList() == null || item.getLiveDiaryList().size() <= 0)
            helper.setGone(R.id.ly_img_content, false);
        else {
            List<LiveDiaryRecommendBean> liveDiaryRecommendBeens = item.getLiveDiaryList();
            helper.setGone(R.id.ly_img_content, true);
            // Card one shows the first diary; tapping it starts the detail screen with the diary's
            // id as text.
            final LiveDiaryRecommendBean liveDiaryRecommendBean = liveDiaryRecommendBeens.get(0);
            parent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(WholeCourseDiaryDetailActivity.getStartIntent(mContext, liveDiaryRecommendBean.getId() + ""));
                }
            });
            JiaTagDraweeView jiaTagDraweeView1 = helper.getView(R.id.img1);
            jiaTagDraweeView1.setImageUrl(liveDiaryRecommendBean.getCoverUrl());

            // Reset before the size check so recycled rows start with card two hidden.
            helper.setVisible(R.id.parent2, false);
            // The placeholder is saved into the bean ahead of the info line, e.g. an empty style
            // with house type "loft" becomes "未填 | loft".
            if (TextUtils.isEmpty(liveDiaryRecommendBean.getStyle())) {
                liveDiaryRecommendBean.setStyle("未填");
            }
            if (TextUtils.isEmpty(liveDiaryRecommendBean.getHouseType())) {
                liveDiaryRecommendBean.setHouseType("未填");
            }
            helper.setText(R.id.tv_sub_title1, liveDiaryRecommendBean.getTitle());
            helper.setText(R.id.tv_info1, liveDiaryRecommendBean.getStyle() + " | " + liveDiaryRecommendBean.getHouseType());
            // Card two needs exactly two diaries; lists of one, or of three or more, show only
            // card one.
            if (item.getLiveDiaryList().size() == 2) {
                helper.setVisible(R.id.parent2, true);
                final LiveDiaryRecommendBean liveDiaryRecommendBean2 = liveDiaryRecommendBeens.get(1);
                if (TextUtils.isEmpty(liveDiaryRecommendBean2.getStyle())) {
                    liveDiaryRecommendBean2.setStyle("未填");
                }
                if (TextUtils.isEmpty(liveDiaryRecommendBean2.getHouseType())) {
                    liveDiaryRecommendBean2.setHouseType("未填");
                }
                helper.setText(R.id.tv_sub_title2, liveDiaryRecommendBean2.getTitle());
                helper.setText(R.id.tv_info2, liveDiaryRecommendBean2.getStyle() + " | " + liveDiaryRecommendBean2.getHouseType());

                JiaTagDraweeView jiaTagDraweeView = helper.getView(R.id.img2);
                jiaTagDraweeView.setImageUrl(liveDiaryRecommendBean2.getCoverUrl());
                // The second bean is captured as a final local for this listener, and each rebind
                // installs a new listener for the new item.
                parent2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(WholeCourseDiaryDetailActivity.getStartIntent(mContext, liveDiaryRecommendBean2.getId() + ""));
                    }
                });
            }
        }
    }

    /**
     * Replaces the template and rebinds every row.
     */
    public void setTemplateBean(TemplateBean mTemplateBean) {
        this.mTemplateBean = mTemplateBean;
        notifyDataSetChanged();
    }
}
