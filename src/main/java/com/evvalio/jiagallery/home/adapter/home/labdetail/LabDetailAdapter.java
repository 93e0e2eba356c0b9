/*
 * Binds each LableEntity to an item_lable_detail row: a cover image with tag overlays, the
 * author's avatar, the title and a line joining user name and label. Tapping the card opens
 * SnapableActivity for that entity's id. The list passed to the constructor may be null.
 */
package com.evvalio.jiagallery.home.adapter.home.labdetail;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.data.entity.home.LableEntity;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

/**
 * 卡片适配器
 */

public class LabDetailAdapter extends BaseQuickAdapter<LableEntity, BaseViewHolder> {

    public LabDetailAdapter(@Nullable List<LableEntity> data) {
        super(R.layout.item_lable_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder view, final LableEntity item) {
        final JiaTagDraweeView coverImg = view.getView(R.id.cover_image);
        coverImg.setImageUrl(item.getImgUrl());
        // A null or empty tag list is passed as null instead of an empty array. Otherwise the list
        // is copied into a Tag array sized to its count.
        coverImg.setTags(item.getTags() == null || item.getTags().size() <= 0 ? null : item.getTags().toArray(new Tag[item.getTags().size()]));

        JiaSimpleDraweeView headImg = view.getView(R.id.iv_design_case_designer);
        headImg.setImageUrl(item.getAvatar());

        TextView title = view.getView(R.id.title);
        title.setText(item.getTitle());

        TextView nameAndStyle = view.getView(R.id.tv_desigh_name);
        // Each slash in the label becomes a bar, so user "Li" with label "Modern/Nordic" shows "Li
        // | Modern|Nordic".
        nameAndStyle.setText(item.getUserName() + " | " + item.getLabel().replace("/", "|"));

        // The listener captures the final item, so each card opens the entity it was bound to at
        // that moment.
        view.getView(R.id.cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the whole click handling, so new work
                // belongs between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The numeric id becomes a String by concatenation, and the "source_key" extra is
                // added before the activity starts.
                Intent intent = SnapableActivity.getStarIntent(mContext, item.getId() + "", 0);
                intent.putExtra("source_key", "case_collection_page");
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
