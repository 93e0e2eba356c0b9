/*
 * A follow/unfollow button built from an inflated layout. initView draws one of three states from
 * the user's follow type and installs a click handler; for a logged-in viewer, that handler asks
 * the shared presenter to change the follow and disables the button. The presenter reports back
 * through onApiSuccess or onApiFailed, and both re-enable the button. On success the returned
 * follow type is stored and the view is redrawn through initView. Only the two-argument
 * constructor inflates the layout and sets the default colors, so the other constructors leave the
 * view holder null.
 */
package com.evvalio.jiagallery.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.base.Userinfo;
import com.selsavex.android.domain.common.CommonPresenter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;

public class AttentionBtnView extends LinearLayout implements OnApiListener {

    private BaseViewHolder mViewHolder;
    private TextView mTvAttention;
    /**
     * The bg fields hold drawable resource ids, while the txt fields hold resolved color values
     * despite their names.
     */
    private int bgDefaultResId;
    private int bgSelectResId;
    private int txtDefaultResId;
    private int txtSelectResId;
    public Context mContext;
    private Userinfo mUserinfo;

    public AttentionBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.btn_attention_view, this);
        mViewHolder = new BaseViewHolder(view);

        bgDefaultResId = R.drawable.shape_ff7300_rectangle_50;
        bgSelectResId = R.drawable.shape_cdcdcd_rectangle_50;
        // getColor resolves each resource once here, so the txt fields store ARGB values that
        // setTextColor takes directly.
        txtDefaultResId = getResources().getColor(R.color.color_ff7300);
        txtSelectResId = getResources().getColor(R.color.color_666666);
        initView(null);
    }

    public AttentionBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AttentionBtnView(Context context) {
        super(context);
    }

    public void initView(Userinfo userinfo) {
        // A null user is replaced by a placeholder Userinfo, so later reads of mUserinfo in the
        // click handler and in onApiSuccess never see null.
        mUserinfo = userinfo == null ? new Userinfo("", "", "", false, 0) : userinfo;
        mTvAttention = (TextView) mViewHolder.getView(R.id.btn_attention);
        // Type 2 gets the selected look with a mutual-follow label, and the if/else-if that
        // follows matches neither branch, so that styling stands. Types other than 0, 1 and 2
        // leave the previous text and background as they were.
        if (mUserinfo.getFollowType() == 2) {
            mViewHolder.setBackgroundRes(R.id.ly_follow_status, bgSelectResId);
            mTvAttention.setText("互相关注");
            mTvAttention.setTextColor(txtSelectResId);
        }
        if (mUserinfo.getFollowType() == 1) {
            mViewHolder.setBackgroundRes(R.id.ly_follow_status, bgSelectResId);
            mTvAttention.setText(R.string.followed_it);
            mTvAttention.setTextColor(txtSelectResId);
        } else if (mUserinfo.getFollowType() == 0) {
            mViewHolder.setBackgroundRes(R.id.ly_follow_status, bgDefaultResId);
            mTvAttention.setText(R.string.follow);
            mTvAttention.setTextColor(txtDefaultResId);
        }

        // Both 1 and 2 count as followed here, and so does any other positive type.
        mTvAttention.setSelected(mUserinfo.getFollowType() > 0);
        // Each initView call replaces the listener, and the listener reads mUserinfo when clicked
        // rather than capturing a value, so it always acts on the latest user.
        mViewHolder.setOnClickListener(R.id.ly_follow_status, new OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!LoginStatus.loginStatus(getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Clicks stay blocked until the presenter calls onApiSuccess or onApiFailed, so a
                // second request cannot start while one is pending.
                view.setClickable(false);
                if (LoginStatus.loginStatus(getContext())) {
                    // The last argument is true when the user is currently followed. The toast
                    // is shown in onApiSuccess once the result arrives.
                    CommonPresenter.getInstance(AttentionBtnView.this).attention(MainApplication.getInstance().getUserId_2(), mUserinfo.getUserId(), mUserinfo.getFollowType() > 0 ? true : false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setHeight(int height) {
        if (mViewHolder == null) return;
        // The cast assumes ly_follow_status is a LinearLayout whose parent is a LinearLayout. The
        // value is in dp and is converted to pixels by Util.dip2px.
        LinearLayout view = (LinearLayout) mViewHolder.getView(R.id.ly_follow_status);
        LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = Util.dip2px(mContext, height);
        view.setLayoutParams(lp);
    }

    public void setWidth(int width) {
        if (mViewHolder == null) return;
        LinearLayout view = (LinearLayout) mViewHolder.getView(R.id.ly_follow_status);
        LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = Util.dip2px(mContext, width);
        view.setLayoutParams(lp);
    }

    public void setTxtDefaultResId(int txtDefaultResId) {
        this.txtDefaultResId = txtDefaultResId;
        // The color is applied at once, whatever the current state; the next initView picks the
        // color again by follow type.
        mTvAttention.setTextColor(this.txtDefaultResId);
    }

    public void setTxtSelectResId(int txtSelectResId) {
        this.txtSelectResId = txtSelectResId;
        mTvAttention.setTextColor(txtSelectResId);
    }

    public void setBgDefaultResId(int bgDefaultResId) {
        this.bgDefaultResId = bgDefaultResId;
        mViewHolder.setBackgroundRes(R.id.ly_follow_status, bgDefaultResId);
    }

    public void setBgSelectResId(int bgSelectResId) {
        this.bgSelectResId = bgSelectResId;
        mViewHolder.setBackgroundRes(R.id.ly_follow_status, bgSelectResId);
    }

    /**
     * The setters run first, so the initView(null) at the end redraws with the new colors and
     * backgrounds. That call also replaces the current user with the placeholder.
     */
    public void setInfoUserStyle() {
        setTxtDefaultResId(getResources().getColor(R.color.color_333333));
        setTxtSelectResId(getResources().getColor(R.color.white));
        mTvAttention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setBgDefaultResId(R.drawable.shape_white_rectangle_50);
        setBgSelectResId(R.drawable.shape_ffffff_rectangle_50);
        setWidth(65);
        setHeight(23);
        initView(null);
    }

    @Override
    public void onApiSuccess(Object result) {
        mViewHolder.getView(R.id.ly_follow_status).setClickable(true);
        // A result that is not a FollowResult only re-enables the button.
        if (result instanceof FollowResult) {
            int followType = ((FollowResult) result).getFollowType();
            // The message is chosen from the type before the update: a user who was followed gets
            // the first message, any other user the second. The returned type then replaces the
            // old one and initView redraws.
            if (mUserinfo.getFollowType() > 0) {
                ToastUtil.showToast(getContext(), "取消关注成功");
            } else {
                ToastUtil.showToast(getContext(), "关注成功");
            }
            mUserinfo.setFollowType(followType);
            initView(mUserinfo);
        }
    }

    @Override
    public void onApiFailed() {
        mViewHolder.getView(R.id.ly_follow_status).setClickable(true);
    }

    public Userinfo getUserinfo() {
        return mUserinfo;
    }
}
