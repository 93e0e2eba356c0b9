/*
 * Binds each strategy label to a card showing a tagged image, the author's avatar and name, a
 * designer badge, a title, a subtitle and a follow button. Tapping the image or the card body
 * passes the content URL to UrlManager.SwitchOption. Tapping the avatar or the name opens either a
 * designer page or a user page, chosen by identity. Tapping follow posts an
 * EventDecorationProcessAttention on the default EventBus, flips the item's follow flag and
 * restyles the button through hasAttantion. The event carries a hash of the parent label id, so
 * setLabelId should be called before any follow taps.
 */
package com.evvalio.jiagallery.home.fragment.decoration.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.util.HashCodeUtil;
import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.UrlManager;
import com.evvalio.jiagallery.home.events.EventDecorationProcessAttention;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DecorationProcessAdapter extends BaseQuickAdapter<StrategyLabel, BaseViewHolder> {
    /**
     * Set only through setLabelId. Its hash is attached to every follow event this adapter posts.
     */
    private String mParentLabelId;

    public DecorationProcessAdapter(@Nullable List<StrategyLabel> data) {
        super(R.layout.item_decorationprocess_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StrategyLabel item) {

        JiaTagDraweeView imgTagDraweeView = helper.getView(R.id.img_content);
        imgTagDraweeView.setImageUrl(item.getImageUrl());
        JiaSimpleDraweeView imgHead = helper.getView(R.id.img_head);
        imgHead.setImageUrl(item.getUserPhoto());

        // An identity of 1 marks a designer. The same test later decides which profile page the
        // author links open.
        if (item.getIdentity() == 1) {
            helper.setVisible(R.id.img_is_design, true);
        } else {
            helper.setVisible(R.id.img_is_design, false);
        }
        helper.setText(R.id.tv_name, item.getUserName());
        // The button is restyled from the item's current flag on every bind, so a recycled row
        // never shows the previous item's follow state.
        hasAttantion(helper, item.getHasFollow());

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_sub_title, item.getSubTitle());

        helper.getView(R.id.relative_layout).setOnClickListener(new MyClick(item.getContentUrl()));
        imgTagDraweeView.setOnClickListener(new MyClick(item.getContentUrl()));
        helper.getView(R.id.ly_follow_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each early return calls onClickEventExit itself, keeping the instrumentation
                // enter and exit calls paired. A missing user id or a failed login check ends the
                // click without posting anything.
                if (TextUtils.isEmpty(item.getUserId())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!LoginStatus.loginStatus(mContext)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                EventDecorationProcessAttention event = new EventDecorationProcessAttention();
                // The parent label id is reduced to a hash code before posting, so listeners match
                // on that number rather than on the id string.
                event.setHasdCode(HashCodeUtil.hashCode(mParentLabelId));
                event.setLabel(item);
                EventBus.getDefault().post(event);

                // The flag is flipped and the button restyled right after posting, without waiting
                // for any reply. The bound StrategyLabel itself is changed, so the new state
                // survives rebinding.
                item.setHasFollow(!item.getHasFollow());
                hasAttantion(helper, item.getHasFollow());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        helper.getView(R.id.tv_name).setOnClickListener(new GoUserClick(item));
        imgHead.setOnClickListener(new GoUserClick(item));
    }

    @NBSInstrumented
    class MyClick implements View.OnClickListener {
        private String mUrl;

        MyClick(String url) {
            this.mUrl = url;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            UrlManager.SwitchOption(v.getContext(), mUrl);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Stores the id whose hash tags later follow events. A value set after a click has been posted
     * does not change that event.
     */
    public void setLabelId(String parentId) {
        mParentLabelId = parentId;
    }

    @NBSInstrumented
    class GoUserClick implements View.OnClickListener {
        StrategyLabel label;

        GoUserClick(StrategyLabel item) {
            this.label = item;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (TextUtils.isEmpty(label.getUserId())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (label.getIdentity() == 1) {
                // Integer.valueOf parses the user id, so a designer's user id must be a decimal
                // integer string.
                mContext.startActivity(InfoDesignActivity.getStartIntent(mContext, Integer.valueOf(label.getUserId())));
            } else {
                mContext.startActivity(InfoUserActivity.getStartIntent(mContext, label.getUserId(), label.getUserPhoto(), label.getUserName()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Both branches set the background, the icon, the text and the text color. Whichever state is
     * drawn therefore fully replaces the other on a reused row.
     */
    private void hasAttantion(BaseViewHolder helper, boolean hasFollow) {
        if (hasFollow) {
            helper.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_cdcdcd_rectangle_50);
            helper.setImageResource(R.id.img_follow_status, R.drawable.icon_followed);
            helper.setText(R.id.tv_follow_status, "已关注");
            helper.setTextColor(R.id.tv_follow_status, mContext.getResources().getColor(R.color.color_666666));
        } else {
            helper.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_ff7300_rectangle_50);
            helper.setImageResource(R.id.img_follow_status, R.drawable.icon_follow);
            helper.setText(R.id.tv_follow_status, "关注");
            helper.setTextColor(R.id.tv_follow_status, mContext.getResources().getColor(R.color.color_ff7300));
        }
    }
}
