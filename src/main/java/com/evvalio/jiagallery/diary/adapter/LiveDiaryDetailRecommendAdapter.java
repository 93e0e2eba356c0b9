/*
 * Renders one recommendation block per entry: a heading, a "more" link that opens a list filtered
 * by the entry's target label, and up to two diary cards. Each card shows a cover, a title and a
 * "style | house type" line. Tapping a card opens the live diary detail screen for that diary's
 * id. An empty style or house type is replaced with a placeholder written back into the bean
 * itself, so the filled value stays in the data after binding.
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
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeHouseDiaryListActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;

import java.util.List;

public class LiveDiaryDetailRecommendAdapter extends BaseQuickAdapter<LiveDiaryRecommendListBean, BaseViewHolder> {
    private TemplateBean mTemplateBean;

    public LiveDiaryDetailRecommendAdapter(@Nullable List<LiveDiaryRecommendListBean> data) {
        super(R.layout.item_livediary_detail_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveDiaryRecommendListBean item) {
        View parent1 = helper.getView(R.id.parent1);
        View parent2 = helper.getView(R.id.parent2);

        helper.setText(R.id.title, item.getRecommendTitle());

        // The listener captures the bound item, so each rebind replaces it with one that points at
        // the current row's label.
        helper.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(WholeHouseDiaryListActivity.getStartIntent(mContext, item.getTargetLabel()));
            }
        });

        // A null or empty diary list hides the whole image area, so the card code below runs only
        // when at least one diary exists.
        if (item.getLiveDiaryList() == null || item.getLiveDiaryList().size() <= 0)
            helper.setGone(R.id.ly_img_content, false);
        else {
            List<LiveDiaryRecommendBean> liveDiaryRecommendBeens = item.getLiveDiaryList();
            helper.setGone(R.id.ly_img_content, true);
            // The first diary always fills card one.
            final LiveDiaryRecommendBean liveDiaryRecommendBean = liveDiaryRecommendBeens.get(0);
            parent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is turned into a string by concatenation, because the start
                    // intent takes a string id.
                    mContext.startActivity(NewLiveDiaryDetailActivity.getStartIntent(mContext, liveDiaryRecommendBean.getId() + ""));
                }
            });
            JiaTagDraweeView jiaTagDraweeView1 = helper.getView(R.id.img1);
            jiaTagDraweeView1.setImageUrl(liveDiaryRecommendBean.getCoverUrl());

            // Card two is hidden first, so a recycled row that showed two diaries does not keep
            // the old second card.
            helper.setVisible(R.id.parent2, false);
            helper.setText(R.id.tv_sub_title1, liveDiaryRecommendBean.getTitle());
            // The placeholder is set on the bean, not just on the view, so later reads of this
            // bean also see it.
            if (TextUtils.isEmpty(liveDiaryRecommendBean.getStyle())) {
                liveDiaryRecommendBean.setStyle("未填");
            }
            if (TextUtils.isEmpty(liveDiaryRecommendBean.getHouseType())) {
                liveDiaryRecommendBean.setHouseType("未填");
            }
            helper.setText(R.id.tv_info1, liveDiaryRecommendBean.getStyle() + " | " + liveDiaryRecommendBean.getHouseType());
            // Card two is filled only when the list holds exactly two diaries; for any other size
            // it stays hidden from the reset above.
            if (item.getLiveDiaryList().size() == 2) {
                helper.setVisible(R.id.parent2, true);
                final LiveDiaryRecommendBean liveDiaryRecommendBean2 = liveDiaryRecommendBeens.get(1);
                helper.setText(R.id.tv_sub_title2, liveDiaryRecommendBean2.getTitle());
                if (TextUtils.isEmpty(liveDiaryRecommendBean2.getStyle())) {
                    liveDiaryRecommendBean2.setStyle("未填");
                }
                if (TextUtils.isEmpty(liveDiaryRecommendBean2.getHouseType())) {
                    liveDiaryRecommendBean2.setHouseType("未填");
                }
                helper.setText(R.id.tv_info2, liveDiaryRecommendBean2.getStyle() + " | " + liveDiaryRecommendBean2.getHouseType());

                JiaTagDraweeView jiaTagDraweeView = helper.getView(R.id.img2);
                jiaTagDraweeView.setImageUrl(liveDiaryRecommendBean2.getCoverUrl());
                parent2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(NewLiveDiaryDetailActivity.getStartIntent(mContext, liveDiaryRecommendBean2.getId() + ""));
                    }
                });
            }
        }
    }

    public void setTemplateBean(TemplateBean mTemplateBean) {
        this.mTemplateBean = mTemplateBean;
        notifyDataSetChanged();
    }
}
