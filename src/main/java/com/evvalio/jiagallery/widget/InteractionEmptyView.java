/*
 * Empty-state panel with two title lines and a button. setShowType fills the titles from format
 * strings using a word for the kind of content. The button opens PickPhotoActivity only when
 * LoginStatus reports a login.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.showhome.PickPhotoActivity;

public class InteractionEmptyView extends LinearLayout {

    private Context mContext;
    private Button mBtnGoShowHome;

    private TextView mTvTitle1;
    private TextView mTvTitle2;

    public InteractionEmptyView(Context context) {
        this(context, null);
    }

    public InteractionEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_interaction_empty, this);

        mTvTitle1 = (TextView) view.findViewById(R.id.tv_empty_title1);
        mTvTitle2 = (TextView) view.findViewById(R.id.tv_empty_title2);
        mBtnGoShowHome = (Button) view.findViewById(R.id.btn_empty_go_showhome);

        ClickEvent event = new ClickEvent();
        mBtnGoShowHome.setOnClickListener(event);
    }

    /**
     * Type 1 inserts 点赞 (likes), 0 inserts 评论 (comments), 3 inserts 消息 (messages) and 2 inserts 收藏
     * (favourites) into both format strings. Any other type leaves the titles unchanged. When
     * showShowHomeBtn is true, the second title is then replaced by interaction_empty_string3,
     * whatever the type.
     */
    public void setShowType(int type, @Nullable boolean showShowHomeBtn) {
        switch (type) {
            case 1:
                mTvTitle1.setText(String.format(getResources().getString(R.string.interaction_empty_string1), "点赞"));
                mTvTitle2.setText(String.format(getResources().getString(R.string.interaction_empty_string2), "点赞"));
                break;
            case 0:
                mTvTitle1.setText(String.format(getResources().getString(R.string.interaction_empty_string1), "评论"));
                mTvTitle2.setText(String.format(getResources().getString(R.string.interaction_empty_string2), "评论"));
                break;
            case 3:
                mTvTitle1.setText(String.format(getResources().getString(R.string.interaction_empty_string1), "消息"));
                mTvTitle2.setText(String.format(getResources().getString(R.string.interaction_empty_string2), "消息"));
                break;
            case 2:
                mTvTitle1.setText(String.format(getResources().getString(R.string.interaction_empty_string1), "收藏"));
                mTvTitle2.setText(String.format(getResources().getString(R.string.interaction_empty_string2), "收藏"));
                break;
        }
        if (showShowHomeBtn) {
            mTvTitle2.setText(getResources().getString(R.string.interaction_empty_string3));
        }
    }


    /**
     * Click handler for the button. Each return path calls the instrumentation exit hook first, so
     * every enter call is paired with an exit.
     */
    @NBSInstrumented
    class ClickEvent implements OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // When LoginStatus.loginStatus reports false, nothing is started.
            if (!LoginStatus.loginStatus(getContext())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The activity is started from the context the view was created with, using the intent
            // built by PickPhotoActivity.getStartIntent.
            mContext.startActivity(PickPhotoActivity.getStartIntent(getContext()));
            NBSActionInstrumentation.onClickEventExit();
        }
    }


}
