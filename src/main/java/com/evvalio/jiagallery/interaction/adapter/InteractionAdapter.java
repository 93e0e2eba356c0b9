/*
 * Binds one row per InteractionBean for the likes or collects list: avatar, name, designer flag,
 * action text, time, and the image and title of the item that was touched. The action text comes
 * from the adapter's type together with the item's entityType. The comment and reply views of the
 * shared row layout are switched off here.
 */
package com.evvalio.jiagallery.interaction.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.interaction.beans.InteractionBean;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;

import java.util.List;

/**
 * Likes (type 1) or collects (type 2) of the user's content: who did it, when, and on what.
 */
public class InteractionAdapter extends BaseQuickAdapter<InteractionBean, BaseViewHolder> {

    protected int type;
    protected boolean isDesign;

    public InteractionAdapter(@Nullable List<InteractionBean> data) {
        super(R.layout.item_interaction, data);
    }

    /**
     * Rebinds the rows so that rows already shown pick up the verb of the new type.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setIsDesign(boolean isDesign) {
        this.isDesign = isDesign;
    }

    /**
     * What the other user did, e.g. "赞了你的晒家".
     */
    protected String actionText(InteractionBean item) {
        // Type 2 gives 收藏了, 1 gives 赞了, and any other value 评论了; for example, type 1 with
        // entityType 15 reads 赞了你的日记.
        String verb = type == 2 ? "收藏了" : type == 1 ? "赞了" : "评论了";
        return verb + "你的" + entityName(item.getEntityType());
    }

    /**
     * Shared with InteractionAdapterCommend; unknown codes, 0 included, fall through to 晒家.
     */
    protected static String entityName(int entityType) {
        switch (entityType) {
            case 1:
                return "案例";
            case 4:
                return "攻略";
            case 15:
                return "日记";
            case -1:
                return "内容（已删除）";
            default:
                return "晒家";
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractionBean item) {
        ((JiaSimpleDraweeView) helper.getView(R.id.iv_user_icon)).setImageUrl(item.getAvatar());
        helper.setText(R.id.user_name, item.getNickName());
        helper.setGone(R.id.row_flag, item.isDesigner());
        helper.setText(R.id.tv_action, actionText(item));
        helper.setText(R.id.date_text, item.getCreateTime());
        helper.setGone(R.id.tv_content, false);
        helper.setGone(R.id.tv_reply, false);
        JiaSimpleDraweeView entityImage = helper.getView(R.id.iv_entity);
        entityImage.setImageUrl(item.getEntityImage());
        // A null title is shown as an empty string.
        helper.setText(R.id.tv_entity_title, TextUtils.isEmpty(item.getEntityTitle()) ? "" : item.getEntityTitle());
    }
}
