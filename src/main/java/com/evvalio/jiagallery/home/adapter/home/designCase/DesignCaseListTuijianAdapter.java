/*
 * Binds a horizontal row of topic cards, each a square cover with a label name; a tap on a cover
 * is tracked and then opens the label detail screen. Each card's width is recomputed on bind so
 * that all cards of the current list split the screen width evenly.
 */
package com.evvalio.jiagallery.home.adapter.home.designCase;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.home.ListReCommendBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.LableDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class DesignCaseListTuijianAdapter extends BaseQuickAdapter<ListReCommendBean, BaseViewHolder> {
    private String mDesignID;
    private AnliItem mItem;
    private int mDeviceWidth;
    private int mSetWidth;

    public DesignCaseListTuijianAdapter(@Nullable List<ListReCommendBean> data) {
        super(R.layout.item_designcaselist_tuijian, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final ListReCommendBean item) {
        if (item == null) {
            return;
        }

        //获取屏幕宽度
        mDeviceWidth = Util.getDeviceWidth(mContext);
        // Screen width minus 40dp, split evenly among all items: on a 1080px screen where 40dp is
        // 120px, four items give 240px each. The same value sets the card width and both sides of
        // the cover, so the cover is square.
        mSetWidth = (mDeviceWidth - Util.dip2px(mContext, 40)) / mData.size();
        View parentView = helper.getView(R.id.parent);
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        layoutParams.width = mSetWidth;
        parentView.setLayoutParams(layoutParams);

        JiaSimpleDraweeView cover_image = (JiaSimpleDraweeView) helper.getView(R.id.cover_image);
        layoutParams = cover_image.getLayoutParams();
        layoutParams.width = mSetWidth;
        layoutParams.height = mSetWidth;
        cover_image.setLayoutParams(layoutParams);

        // The cover is requested at 325x325 whatever the computed card size is.
        cover_image.setImageUrl(item.getCoverImageUrl(), 325, 325);
        cover_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click body sits between the instrumentation enter and exit calls, and the
                // tracked event carries the topic id as its object id.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MainApplication.getTracker().trackButton("design_case_topic_click",
                        new Attachment().putObjectId(String.valueOf(item.getId())));
                // The topic's own source_key goes with the intent to the detail screen.
                Intent intent = LableDetailActivity.getIntent(mContext, item.getId());
                intent.putExtra("source_key", item.getSource_key());
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        helper.setText(R.id.text1, item.getLabelName());


    }


    public void setDesignID(String designID) {
        this.mDesignID = designID;
    }

    public void setItem(AnliItem item) {
        this.mItem = item;
    }
}
