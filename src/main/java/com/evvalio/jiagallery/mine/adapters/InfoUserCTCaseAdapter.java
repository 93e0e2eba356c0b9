/*
 * Shows design case entries in a list with a single item layout, one card per case, with the cover
 * image, the title and a summary line. Tapping either the image or the card root opens the case
 * detail screen through the inner listener.
 */
package com.evvalio.jiagallery.mine.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.selsavex.android.data.entity.showhome.InfoCaseEntity;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class InfoUserCTCaseAdapter extends BaseQuickAdapter<InfoCaseEntity, BaseViewHolder> {
    public InfoUserCTCaseAdapter(@Nullable List<InfoCaseEntity> data) {
        // Each row inflates item_info_user_ct_case, which InfoUserAdapter also uses for its case
        // entries.
        super(R.layout.item_info_user_ct_case, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, InfoCaseEntity item) {
        JiaSimpleDraweeView img = helper.getView(R.id.img);
        img.setImageUrl(item.getImageUrl());
        helper.setText(R.id.tv_title, item.getTitle());
        // The summary line comes from formatString below, built from style, house type and area.
        helper.setText(R.id.tv_info, formatString(item));
        img.setOnClickListener(new goDetailClickListener(mContext, item));
       // The image gets its own listener as well as the root view, so a tap on either opens the
       // same case.
       helper.getView(R.id.parent).setOnClickListener(new goDetailClickListener(mContext, item));
    }

    /**
     * Null fields are appended as the text null and then replaced: style Modern, type null and
     * area 90 give Modern | 未填 | 90.
     */
    private String formatString(InfoCaseEntity object) {
        StringBuffer info = new StringBuffer();
        info.append(object.getHouseStyle()).append(" | ").append(object.getHouseType()).append(" | ")
                .append(object.getArea());
        return info.toString().replace("null", "未填");
    }
    @NBSInstrumented
    class goDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private InfoCaseEntity mItem;

        public goDetailClickListener(Context context, InfoCaseEntity object) {
            mContext = context;
            mItem = object;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The case id is passed as a string, with 0 as the fixed second argument, the same as
            // in InfoUserAdapter.
            Intent intent = SnapableActivity.getStarIntent(mContext, mItem.getId() + "", 0);
            mContext.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
