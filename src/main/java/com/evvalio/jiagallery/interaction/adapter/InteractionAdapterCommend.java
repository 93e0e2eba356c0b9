/*
 * Binds comment rows into the same layout as the likes list, but shows the comment text and a
 * reply button. A row is a reply when replyContent is non-empty: the action then reads 回复了你的评论：
 * and the content line shows the reply. Otherwise the action reads 评论了你的 plus the entity name and
 * the content line shows content; for example, entityType 4 gives 评论了你的攻略.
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
 * Comments on the user's content (and replies to the user's comments), each with a reply button.
 */
public class InteractionAdapterCommend extends BaseQuickAdapter<InteractionBean, BaseViewHolder> {

    private int type;
    private boolean isDesign;

    public InteractionAdapterCommend(@Nullable List<InteractionBean> data) {
        super(R.layout.item_interaction, data);
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setIsDesign(boolean isDesign) {
        this.isDesign = isDesign;
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractionBean item) {
        ((JiaSimpleDraweeView) helper.getView(R.id.iv_user_icon)).setImageUrl(item.getAvatar());
        helper.setText(R.id.user_name, item.getNickName());
        helper.setGone(R.id.row_flag, item.isDesigner());
        boolean isReply = !TextUtils.isEmpty(item.getReplyContent());
        helper.setText(R.id.tv_action, (isReply ? "回复了你的评论：" : "评论了你的") + (isReply ? "" : InteractionAdapter.entityName(item.getEntityType())));
        helper.setGone(R.id.tv_content, true);
        helper.setText(R.id.tv_content, isReply ? item.getReplyContent() : item.getContent());
        helper.setText(R.id.date_text, item.getCreateTime());
        // Content that was deleted (entityType -1) gets no reply button.
        helper.setGone(R.id.tv_reply, item.getEntityType() != -1);
        // Registers the reply button as a clickable child of the row; this runs again on every
        // bind.
        helper.addOnClickListener(R.id.tv_reply);
        ((JiaSimpleDraweeView) helper.getView(R.id.iv_entity)).setImageUrl(item.getEntityImage());
        // A null title is shown as an empty string.
        helper.setText(R.id.tv_entity_title, TextUtils.isEmpty(item.getEntityTitle()) ? "" : item.getEntityTitle());
    }
}
