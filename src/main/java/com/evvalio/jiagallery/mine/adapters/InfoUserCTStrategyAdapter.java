/*
 * Shows strategy entries in a list with a single item layout, shared with diaries, with the cover
 * image, the title and an optional subtitle. Tapping the image or the card root opens the strategy
 * detail for that entry's id.
 */
package com.evvalio.jiagallery.mine.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.entity.strategy.Strategy;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class InfoUserCTStrategyAdapter extends BaseQuickAdapter<Strategy, BaseViewHolder> {


    public InfoUserCTStrategyAdapter(@Nullable List<Strategy> data) {
        // The same child layout serves diaries, but the recommend badge is never touched here.
        super(R.layout.item_info_user_ct_diary_and_strategy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Strategy item) {
        JiaSimpleDraweeView img = helper.getView(R.id.img);
        // The image is set only when an image object exists and its URL is non-empty. Otherwise
        // the previous image is cleared in this bind.
        if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {
            img.setImageUrl(item.getImage().getUrl());
        } else {
            img.setController(null);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        // When the subtitle is empty only the visibility changes, so text from a strategy bound
        // earlier stays in the hidden view.
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            helper.setText(R.id.tv_info, item.getSubTitle());
            helper.setVisible(R.id.tv_info, true);
        } else {
            helper.setVisible(R.id.tv_info, false);
        }
        // Both the image and the root view named parent get a listener, so either tap opens the
        // detail.
        img.setOnClickListener(new goDetailClickListener(mContext, item));
        helper.getView(R.id.parent).setOnClickListener(new goDetailClickListener(mContext, item));
    }

    @NBSInstrumented
    class goDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private Strategy mItem;

        public goDetailClickListener(Context context, Strategy strategy) {
            mContext = context;
            mItem = strategy;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Every strategy opens the same detail screen, keyed only by its id.
            Intent intent = StrategyDetailActivity.getStartIntent(mContext, Integer.valueOf(mItem.getId()));
            mContext.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
