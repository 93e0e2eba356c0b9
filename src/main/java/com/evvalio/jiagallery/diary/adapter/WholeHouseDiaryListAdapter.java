/*
 * Fills each row of a whole-house diary list from a WholeHouseDiaryBean. It sets the cover,
 * avatar, title, an info line and at most one badge. Tapping the cover opens one of two diary
 * detail screens, chosen by diary type. Tapping the avatar or the title runs HeadClickListener,
 * which opens a designer or user profile chosen by user identity. Each click handler brackets its
 * work between NBSActionInstrumentation enter and exit calls.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.selsavex.android.data.entity.diary.WholeHouseDiaryBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

/**
 * Every row is inflated from item_whole_house_list. The data list may be null.
 */
public class WholeHouseDiaryListAdapter extends BaseQuickAdapter<WholeHouseDiaryBean, BaseViewHolder> {

    public WholeHouseDiaryListAdapter(@Nullable List<WholeHouseDiaryBean> data) {
        super(R.layout.item_whole_house_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WholeHouseDiaryBean item) {

        // 封面
        JiaSimpleDraweeView coverOfDiary = (JiaSimpleDraweeView) helper.getView(R.id.iv_design_case_img);
        coverOfDiary.setImageUrl(item.getCoverUrl());
        // A new listener is set on every bind and captures the final item, so a recycled row
        // always opens the diary it currently shows.
        coverOfDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(item.getDiaryType() == 1){
                    // Only diary type 1 opens the whole-course screen. Any other value, 0
                    // included, opens the live diary screen. The id becomes a string by
                    // concatenation.
                    mContext.startActivity(WholeCourseDiaryDetailActivity.getStartIntent(mContext, item.getDiaryId() + ""));
                }else{
                    mContext.startActivity(NewLiveDiaryDetailActivity.getStartIntent(mContext, item.getDiaryId() + ""));
                }
                // Closes the instrumentation span opened at the start of onClick, after the
                // activity has been started.
                NBSActionInstrumentation.onClickEventExit();
            }
        });




        //设计师头像
        JiaSimpleDraweeView designerHead = (JiaSimpleDraweeView) helper.getView(R.id.iv_design_case_designer);
        designerHead.setImageUrl(item.getAvatar());
        // Avatar and title share the same profile logic, each through its own listener instance
        // bound to this row's item.
        designerHead.setOnClickListener(new HeadClickListener(item));


        // title
        helper.setText(R.id.tv_desigh_title, item.getTitle());
        helper.setOnClickListener(R.id.tv_desigh_title, new HeadClickListener(item));

        // Identity 1 drives three things: the v mark, the designer-work badge fallback and the
        // choice of profile screen in HeadClickListener.
        int userIdentity = item.getUserIdentity();
        //加v标记
        if (userIdentity == 1) {
            helper.setVisible(R.id.img_is_design, true);
        } else {
            helper.setVisible(R.id.img_is_design, false);
        }

        // designer info(nick|area|house_type|style)
        helper.setText(R.id.tv_designer_info, item.getNickname() + " | " + item.getArea() + " | " + item.getHouseType() + " | " + item.getStyle());
        //编辑推荐>新品>热门>设计师作品标签
        helper.setBackgroundRes(R.id.today_new_updata, 0);
        helper.setImageResource(R.id.today_new_updata, 0);

        // Badge priority, where the first match wins: editor recommend, then new today, then
        // popularity, then designer identity. For example, editor 0, new today false, popularity 1
        // and identity 1 give the hot badge.
        if(item.getEditorRecommend() == 1){
            helper.setVisible(R.id.today_new_updata, true);
            helper.setBackgroundRes(R.id.today_new_updata, R.drawable.icon_editor_recommend);
        }else if (item.isNewToday()) {
            helper.setVisible(R.id.today_new_updata, true);
            helper.setBackgroundRes(R.id.today_new_updata, R.drawable.today_new_updata);
        } else {
            if (item.getPopularityRecommendStatus() == 1) {
                helper.setVisible(R.id.today_new_updata, true);
                helper.setImageResource(R.id.today_new_updata, R.drawable.ic_hot_recommend);
            }else if(userIdentity == 1){
                helper.setVisible(R.id.today_new_updata, true);
                helper.setImageResource(R.id.today_new_updata, R.drawable.ic_design_diary);

            }else {
                // Hidden only when none of the four conditions holds.
                helper.setVisible(R.id.today_new_updata, false);
            }
        }
    }

    /**
     * An inner class, so it starts activities through the enclosing adapter's mContext.
     */
    @NBSInstrumented
    class HeadClickListener implements View.OnClickListener {
        private WholeHouseDiaryBean mItem;

        HeadClickListener(WholeHouseDiaryBean item) {
            mItem = item;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Designers open their page by id alone. Other users' pages get the id as a string
            // plus avatar and nickname.
            if (mItem.getUserIdentity() == 1) {
                mContext.startActivity(InfoDesignActivity.getStartIntent(mContext, mItem.getUserId()));
            } else {
                mContext.startActivity(InfoUserActivity.getStartIntent(mContext, "" + mItem.getUserId(),mItem.getAvatar(),mItem.getNickname()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
