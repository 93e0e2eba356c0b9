/*
 * Shows a designer card with avatar, name, city, reservation count, fee range and works count,
 * using icon-font drawables beside the stats. The constructor looks up the views and registers the
 * holder as click listener on the avatar and the two buttons. onBindViewHolder fills the views and
 * keeps the Designer, which the avatar click later reads, so a bind must come before that tap.
 * Button taps are passed to whichever detail activity hosts the card. MyHandler holds the holder
 * weakly and, from a message's what value, sets the follow button text, shows a prompt and posts a
 * FollowEvent.
 */
package com.evvalio.jiagallery.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.DesignCaseDetailActivity;
import com.evvalio.jiagallery.designer.event.FollowEvent;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class DesignCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView userNameTextView;
    private TextView cityView;
    private JiaSimpleDraweeView userAvatarImageView;
    private TextView askForDesign;
    private TextView reservationTextView;
    private TextView designFeeTextView;
    private TextView worksNumTextView;
    private Context mContext;
    /**
     * Set on each bind; the avatar click reads its user id.
     */
    private Designer designer;
    /**
     * Updated by MyHandler as well as found here.
     */
    private TextView followBtn;

    public DesignCardHolder(View headerView) {
        super(headerView);
        mContext = headerView.getContext();
        userNameTextView = (TextView) headerView.findViewById(R.id.designer_name_with_city);
        cityView = (TextView) headerView.findViewById(R.id.text_view_8);
        userAvatarImageView = (JiaSimpleDraweeView) headerView.findViewById(R.id.user_icon);
        askForDesign = (TextView) headerView.findViewById(R.id.button1);
        reservationTextView = (TextView) headerView.findViewById(R.id.reservation_num);
        designFeeTextView = (TextView) headerView.findViewById(R.id.design_fee);
        worksNumTextView = (TextView) headerView.findViewById(R.id.works_num);

        followBtn = (TextView) headerView.findViewById(R.id.button2);

        userAvatarImageView.setOnClickListener(this);
        askForDesign.setOnClickListener(this);
        followBtn.setOnClickListener(this);
    }

    /**
     * Writes through the holder argument's views, while the context and designer come from this
     * instance.
     */
    public void onBindViewHolder(Designer data, DesignCardHolder holder, final int pos) {
        this.designer = data;
        holder.userAvatarImageView.setImageUrl(designer.getPhoto());
        holder.userNameTextView.setText(designer.getAccountName());
        // An empty city hides the view; otherwise it shows "/" plus the city so it reads after the
        // name.
        if (TextUtils.isEmpty(designer.getCity())) {
            holder.cityView.setVisibility(View.GONE);
        } else {
            holder.cityView.setText("/" + designer.getCity());
            holder.cityView.setVisibility(View.VISIBLE);
        }

        // All three stat icons share this size and this color state list, and each is a
        // TypefaceIcon glyph wrapped in a TypefaceDrawable on the left.
        float iconSize = mContext.getResources().getDimension(R.dimen.text_size_20);
        ColorStateList csl = mContext.getResources().getColorStateList(R.color.color_other_text);
        holder.reservationTextView.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable
                (new TypefaceIcon(csl, "\ue7cf", iconSize)), null, null, null);
        holder.reservationTextView.setText(mContext.getString(R.string.designer_reservation,
                designer.getReservationCount()));

        holder.designFeeTextView.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable
                (new TypefaceIcon(csl, "\ue630", iconSize)), null, null, null);

        // The local fee range is preferred, then the remote one. An empty value or "0~0" counts as
        // absent, and the view is hidden when neither is usable. For example, a local "0~0" with a
        // remote "200~400" shows the remote range.
        if (!TextUtils.isEmpty(designer.getDesignFeeRange()) && !"0~0".equals(designer.getDesignFeeRange())) {
            holder.designFeeTextView.setVisibility(View.VISIBLE);

            holder.designFeeTextView.setText(mContext.getString(R.string.unit_fee_format,
                    designer.getDesignFeeRange()));
        } else if (!TextUtils.isEmpty(designer.getRemoteDesignFeeRange()) && !"0~0".equals(designer.getRemoteDesignFeeRange())) {
            holder.designFeeTextView.setVisibility(View.VISIBLE);
            holder.designFeeTextView.setText(mContext.getString(R.string.unit_fee_format,
                    designer.getRemoteDesignFeeRange()));
        } else {
            holder.designFeeTextView.setVisibility(View.GONE);
        }

        // Works are inspirations plus cases plus strategies. For example, 2 + 3 + 0 shows 5; a sum
        // of 0 hides the view.
        final int sum = designer.getInspirationCount() + designer.getCaseCount() + designer.getStrategyCount();
        if (sum > 0) {
            holder.worksNumTextView.setCompoundDrawablesWithIntrinsicBounds
                    (new TypefaceDrawable(new TypefaceIcon(csl, "\ue7d1", iconSize)), null, null, null);
            holder.worksNumTextView.setVisibility(View.VISIBLE);
            holder.worksNumTextView.setText(mContext.getString(R.string
                    .case_page_number_of_works, sum));
        } else {
            holder.worksNumTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Each button acts only when the context is one of the named activities; any other host makes
     * the tap a no-op.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.button1:
                if (view.getContext() instanceof DesignCaseDetailActivity) {
                    ((DesignCaseDetailActivity) view.getContext()).navigateToReservation();
                } else if (view.getContext() instanceof StrategyDetailActivity) {
                    ((StrategyDetailActivity) view.getContext()).goToReservation();
                }
                break;
            case R.id.user_icon:
                // The designer's user id is parsed to an int to build the profile intent.
                Intent intent = InfoDesignActivity.getStartIntent(view.getContext(), Integer
                        .valueOf(designer.getUserId()));
                view.getContext().startActivity(intent);
                break;
            // The second button only acts inside DesignCaseDetailActivity, where it calls
            // goToFreeDesign.
            case R.id.button2:
                if (view.getContext() instanceof DesignCaseDetailActivity) {
                    ((DesignCaseDetailActivity) view.getContext()).goToFreeDesign();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Layout resource the adapter inflates for this holder.
     */
    public static int getItemLayout() {
        return R.layout.layout_designer_card;
    }


    /**
     * The weak reference keeps a pending message from holding the holder and its context alive;
     * once the holder has been collected, messages are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<DesignCardHolder> wkHolder;

        MyHandler(DesignCardHolder holder) {
            wkHolder = new WeakReference<DesignCardHolder>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            DesignCardHolder holder = wkHolder.get();
            if (holder != null) {
                // A what value above 1 means followed. For example, what 2 gives the followed text
                // and prompt and posts FollowEvent(1), while what 1 gives the follow text and
                // unfollowed prompt and posts FollowEvent(0).
                String des = msg.what > 1 ? holder.mContext.getString(R.string.followed_it) :
                        holder.mContext
                                .getString(R.string.follow);
                holder.followBtn.setText(des);
                boolean followed = msg.what > 1;
                if (followed) {
                    new PromptToast(holder.mContext).setText(holder.mContext.getString(R.string
                            .followed_it));
                } else { //从感兴趣中取消
                    new PromptToast(holder.mContext).setText(holder.mContext.getString(R.string
                            .unfollowed_it));
                }
                // Other subscribers receive what minus 1 through the default EventBus.
                EventBus.getDefault().post(new FollowEvent(msg.what - 1));
            }
        }
    }
}
