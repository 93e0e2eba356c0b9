package com.evvalio.jiagallery.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.base.Userinfo;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * The author line of a card: round avatar, name, a badge for designers and a follow button.
 * Tapping the avatar or the name opens the author's page (the designer page for designers). In
 * the followed feed (isAttention(true)) the follow button is hidden, every author there being
 * followed already.
 */
public class UserInfoBarView extends LinearLayout {

    private JiaSimpleDraweeView avatarView;
    private TextView nameView;
    private View designerFlag;
    private AttentionBtnView attentionBtn;
    private boolean attention;
    private Userinfo userinfo;

    public UserInfoBarView(Context context) {
        this(context, null);
    }

    public UserInfoBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_user_info_bar, this, true);
        avatarView = (JiaSimpleDraweeView) findViewById(R.id.user_avatar);
        nameView = (TextView) findViewById(R.id.user_name);
        designerFlag = findViewById(R.id.row_flag);
        attentionBtn = (AttentionBtnView) findViewById(R.id.attention_btn);

        OnClickListener openUser = new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserPage();
            }
        };
        avatarView.setOnClickListener(openUser);
        nameView.setOnClickListener(openUser);
    }

    /**
     * true hides the follow button.
     */
    public void isAttention(boolean attention) {
        this.attention = attention;
        attentionBtn.setVisibility(attention ? GONE : VISIBLE);
    }

    public void initView(Userinfo userinfo) {
        this.userinfo = userinfo;
        if (userinfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        avatarView.setImageUrl(userinfo.getUserPhoto(), 100, 100);
        nameView.setText(userinfo.getUserName());
        designerFlag.setVisibility(userinfo.isDesigner() ? VISIBLE : GONE);
        attentionBtn.initView(userinfo);
        attentionBtn.setVisibility(attention ? GONE : VISIBLE);
    }

    private void openUserPage() {
        if (userinfo == null || TextUtils.isEmpty(userinfo.getUserId())) {
            return;
        }
        Context context = getContext();
        if (userinfo.isDesigner()) {
            try {
                context.startActivity(InfoDesignActivity.getStartIntent(context, Integer.parseInt(userinfo.getUserId())));
            } catch (NumberFormatException e) {
                // A designer id is always numeric; anything else has no page to open.
            }
        } else {
            context.startActivity(InfoUserActivity.getStartIntent(context, userinfo.getUserId(),
                    userinfo.getUserPhoto(), userinfo.getUserName()));
        }
    }
}
