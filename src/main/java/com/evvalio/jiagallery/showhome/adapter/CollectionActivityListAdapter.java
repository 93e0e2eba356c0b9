/*
 * Binds each collection activity card: up to three cover images, the title, a reward status label,
 * a participant count and a row of avatars. Each clickable part of the card gets its own
 * ClickListener holding the item, and each opens ShowHomeSpecialDetailActivity with the item's id
 * as a string. Covers that are missing fall back to a fixed drawable through setImageShow.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selsavex.android.data.entity.new_diary.DiaryImageBean;
import com.selsavex.android.data.entity.showhome.CollectionActivityEntity;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.widget.FlowLayout;

import java.util.List;

public class CollectionActivityListAdapter extends BaseQuickAdapter<CollectionActivityEntity,BaseViewHolder> {

    public CollectionActivityListAdapter(@Nullable List<CollectionActivityEntity> data) {
        super(R.layout.item_collection_activities_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionActivityEntity item) {
        // getCoverImageList may be null or shorter than three; each slot checks the size and a
        // null entry on its own, so a list with one cover fills img_1 and gives img_2 and img_3
        // the fallback image.
        List<DiaryImageBean> list = item.getCoverImageList();
        JiaTagDraweeView imageView1 = helper.getView(R.id.img_1);
        JiaTagDraweeView imageView2 = helper.getView(R.id.img_2);
        JiaTagDraweeView imageView3 = helper.getView(R.id.img_3);
        // Listeners are set on every bind, replacing those from the item this recycled view showed
        // before.
        imageView1.setOnClickListener(new ClickListener(item));
        imageView2.setOnClickListener(new ClickListener(item));
        imageView3.setOnClickListener(new ClickListener(item));


        if (null!=list&&list.size()>0&&null!=list.get(0)){
            setImageShow(imageView1, list.get(0).getUrl());
        }else{
            setImageShow(imageView1, "");
        }
        if (null!=list&&list.size()>1&&null!=list.get(1)){
            setImageShow(imageView2, list.get(1).getUrl());
        }else{
            setImageShow(imageView2, "");
        }
        if (null!=list&&list.size()>2&&null!=list.get(2)){
            setImageShow(imageView3, list.get(2).getUrl());
        }else{
            setImageShow(imageView3, "");
        }
        helper.setText(R.id.title,item.getTitle());
        // -1 hides the label; 0 and 1 show it with one of two fixed texts.
        switch (item.getRewardStatus()) {
            case -1:
                helper.setVisible(R.id.reward_status, false);
                break;
            case 0:
                helper.setVisible(R.id.reward_status, true);
                helper.setText(R.id.reward_status,"正在征集");
                break;
            case 1:
                helper.setVisible(R.id.reward_status, true);
                helper.setText(R.id.reward_status,"有奖征集");
                break;
        }
        helper.setOnClickListener(R.id.text2,new ClickListener(item));
        helper.setOnClickListener(R.id.cardView,new ClickListener(item));
        helper.setText(R.id.text1, item.getJoinCount()+"人参与征集");
        // The avatar row has setFlag and cancleAll called on every bind before setUrls gives it
        // this item's avatar list.
        FlowLayout avatar_container = helper.getView(R.id.fl_content);
        avatar_container.setFlag(true);
        avatar_container.cancleAll();
        avatar_container.setUrls(item.getAvatarList());
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either clears the URL and shows
     * default_empty_large_bg stretched with FIT_XY; a real URL is loaded with no change to the
     * scale type.
     */
    private void setImageShow(JiaTagDraweeView imageView, String url) {

        if (!TextUtils.isEmpty(url)) {
            imageView.setImageUrl(url);
        } else {
            imageView.setImageUrl("");
            imageView.setImageResource(R.drawable.default_empty_large_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @NBSInstrumented
    class ClickListener implements View.OnClickListener{
        /**
         * The item captured when the card was bound; the click opens the detail screen for it.
         */
        private CollectionActivityEntity mEntity;

        public ClickListener(CollectionActivityEntity entity) {
            this.mEntity = entity;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The id is turned into its string form by concatenating it with an empty string, so
            // an id of 42 is passed as "42".
            mContext.startActivity(ShowHomeSpecialDetailActivity.getStartIntent(mContext,mEntity.getId()+""));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
