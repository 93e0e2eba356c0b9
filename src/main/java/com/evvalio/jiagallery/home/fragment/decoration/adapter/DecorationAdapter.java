/*
 * Binds each designer entry to a list row showing name, avatar, gold-medal badge, reservation and
 * follower counts, up to three label chips, and a horizontal strip of work images. convert works
 * out one thumbnail size from the screen width and hands it to a new DecorationImageAdapter for
 * the nested RecyclerView. A tap on the row, on the nested list or on any thumbnail opens
 * InfoDesignActivity for the same designer id.
 */
package com.evvalio.jiagallery.home.fragment.decoration.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selsavex.android.data.entity.home.GoldDesignEntity;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class DecorationAdapter extends BaseQuickAdapter<GoldDesignEntity, BaseViewHolder> {

    public DecorationAdapter(@Nullable List<GoldDesignEntity> data) {
        super(R.layout.item_decoration, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoldDesignEntity entity) {
        // Three thumbnails share the screen width minus 66 dip, using integer division. For
        // example, with a 1080 px screen and dip2px returning 198, each thumbnail is (1080 - 198)
        // / 3 = 294 px wide.
        final int childImgwith = (Util.getDeviceWidth(mContext) - Util.dip2px(mContext, 66)) / 3;
        // The height keeps a 4:3 ratio and truncates. Continuing the example, 294 * 3 / 4 = 220
        // px.
        final int childImgHeight = (childImgwith * 3) / 4;

        // When Util.isEmail accepts the designer name, the text is cleared rather than shown. The
        // empty string still has to be set, because a recycled row would otherwise keep the
        // previous designer's name.
        if (!Util.isEmail(entity.getDesignerName())) {
            helper.setText(R.id.tv_name, entity.getDesignerName());
        } else {
            helper.setText(R.id.tv_name, "");
        }
        ((JiaSimpleDraweeView) helper.getView(R.id.img_head)).setImageUrl(entity.getDesignerPhotoUrl());
        helper.setVisible(R.id.img_gold_medal, entity.getIsGoldenDesigner() == 1);
        helper.setText(R.id.tv_appointment, entity.getReservationQuantity() + "");
        helper.setText(R.id.tv_fans, entity.getFollowCount() + "");

        List<String> dateString = entity.getDesignerLabelList();
        // A null label list only toggles the ly_3 container, while a non-null list also sets each
        // chip's visibility and text.
        if (dateString != null) {
            helper.setGone(R.id.ly_3, true);
            // Every branch sets all three chips explicitly, because rows are reused. A chip left
            // untouched would keep its visibility from an earlier item.
            switch (dateString.size()) {
                case 1:
                    helper.setVisible(R.id.tv1, true);
                    helper.setVisible(R.id.tv2, false);
                    helper.setVisible(R.id.tv3, false);
                    break;
                case 2:
                    helper.setVisible(R.id.tv1, true);
                    helper.setVisible(R.id.tv2, true);
                    helper.setVisible(R.id.tv3, false);
                    break;
                case 3:
                    helper.setVisible(R.id.tv1, true);
                    helper.setVisible(R.id.tv2, true);
                    helper.setVisible(R.id.tv3, true);
                    break;
                // An empty list hides all three chips. A list longer than three shows all three,
                // and the extra labels are never displayed.
                default:
                    if (dateString.size() > 3) {
                        helper.setVisible(R.id.tv1, true);
                        helper.setVisible(R.id.tv2, true);
                        helper.setVisible(R.id.tv3, true);
                    }
                    if (dateString.size() <= 0) {
                        helper.setVisible(R.id.tv1, false);
                        helper.setVisible(R.id.tv2, false);
                        helper.setVisible(R.id.tv3, false);
                    }
                    break;
            }
            // Only indices 0 to 2 map to a chip, so labels past the third are skipped. Chips
            // beyond the list size keep stale text, but the switch above has already hidden them.
            for (int i = 0; i < dateString.size(); i++) {
                if (i == 0) {
                    helper.setText(R.id.tv1, dateString.get(i));
                } else if (i == 1) {
                    helper.setText(R.id.tv2, dateString.get(i));
                } else if (i == 2) {
                    helper.setText(R.id.tv3, dateString.get(i));
                }
            }
        } else {
            helper.setGone(R.id.ly_3, false);
        }


        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A fresh nested adapter is built on every bind. It carries this entity's image list and
        // the thumbnail size computed above.
        DecorationImageAdapter adapter = new DecorationImageAdapter(entity.getImageList(), childImgwith, childImgHeight);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mContext.startActivity(InfoDesignActivity.getStartIntent(mContext, entity.getDesignerId()));
            }
        });
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setAdapter(adapter);

        // The row container and the nested RecyclerView get separate listener instances. Each one
        // captures the designer id of the entity being bound.
        helper.getView(R.id.parent).setOnClickListener(new MyClick(mContext, entity.getDesignerId()));
        recyclerView.setOnClickListener(new MyClick(mContext, entity.getDesignerId()));
    }

    @NBSInstrumented
    class MyClick implements View.OnClickListener {
        private Context mContext;
        private int mDesignId;

        public MyClick(Context context, int designId) {
            this.mContext = context;
            this.mDesignId = designId;
        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the navigation, so every click path reaches
            // onClickEventExit.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            mContext.startActivity(InfoDesignActivity.getStartIntent(mContext, mDesignId));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
