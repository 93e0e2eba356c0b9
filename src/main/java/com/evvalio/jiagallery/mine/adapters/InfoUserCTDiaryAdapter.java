/*
 * Shows diary entries in a list with a single item layout, shared with strategies, with the cover,
 * the title and a summary line of style, house type and area. Tapping the image or the card root
 * opens one of three diary screens, chosen by the diary's type and status.
 */
package com.evvalio.jiagallery.mine.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class InfoUserCTDiaryAdapter extends BaseQuickAdapter<DiaryListBean, BaseViewHolder> {


    public InfoUserCTDiaryAdapter(@Nullable List<DiaryListBean> data) {
        // This is the same child layout that InfoUserAdapter fills for diaries and strategies.
        super(R.layout.item_info_user_ct_diary_and_strategy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryListBean item) {
        JiaSimpleDraweeView img = helper.getView(R.id.img);
        img.setImageUrl(item.getCoverUrl());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_info, formatString(item));
        img.setOnClickListener(new goDetailClickListener(mContext, item));
        // This convert never sets the recommend badge, so it keeps whatever visibility the layout
        // gives it.
        helper.getView(R.id.parent).setOnClickListener(new goDetailClickListener(mContext, item));

    }


    /**
     * Null fields are appended as the text null and then replaced by the placeholder. For example,
     * style null, type Loft and area 60 give null | Loft | 60, then 未填 | Loft | 60.
     */
    private String formatString(DiaryListBean diaryListBean) {
        StringBuffer info = new StringBuffer();
        info.append(diaryListBean.getStyle()).append(" | ").append(diaryListBean.getHouseType()).append(" | ").append(diaryListBean.getArea());
        return info.toString().replace("null", "未填");
    }

    @NBSInstrumented
    class goDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private DiaryListBean mItem;

        public goDetailClickListener(Context context, DiaryListBean object) {
            mContext = context;
            mItem = object;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // diaryType 1 always opens the whole-course detail, whatever the status. Otherwise,
            // status 1 or 3 opens the live detail with the flag set to true. Any other status, for
            // example 0, opens the release screen for the diary's id.
            if (mItem.getDiaryType()==1){
                mContext.startActivity(WholeCourseDiaryDetailActivity.getStartIntent(mContext,
                        mItem.getId()));
            } else if (mItem.getStatus() == 1 || mItem.getStatus() == 3) {
                Intent intent = NewLiveDiaryDetailActivity.getStartIntent(mContext,
                        mItem.getId(), true);
                mContext.startActivity(intent);
            } else {
                mContext.startActivity(DiaryReleaseActivity.getStartIntent(mContext,
                        mItem.getId()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
