/*
 * Presents the social-login buttons and an agreement link, forwarding each tap to a
 * ThirdLoginHelper or opening ProtocolActivity. Construction inflates the widget layout into this
 * view and registers this object as the one click listener for all four views. It then creates the
 * helper from the hosting Activity. setListener and getmThirdLoginHelper expose that helper to the
 * screen embedding the layout, and each click is wrapped by the NBS instrumentation enter and exit
 * calls.
 */
package com.evvalio.jiagallery.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login.ProtocolActivity;
import com.evvalio.jiagallery.login2.AuthorizeListener;
import com.evvalio.jiagallery.login2.ThirdLoginHelper;

/**
 *
 * 三方登录widget
 */
@NBSInstrumented
public class ThirdLoginLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ThirdLoginLayout";
    private View mView;

    private ThirdLoginHelper mThirdLoginHelper;
    private ImageView mWechatBtn;
    private ImageView mQQBtn;
    private ImageView mSinaBtn;

    /**
     * Only this attribute-taking constructor exists; the views are wired first, and then initLogic
     * creates the helper.
     */
    public ThirdLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initLogic();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached directly to this layout, so the findViewById calls below search the freshly
        // inflated children.
        mView = inflater.inflate(R.layout.widget_third_login, this, true);

        mWechatBtn = (ImageView) findViewById(R.id.login_wechat);
        mQQBtn = (ImageView) findViewById(R.id.login_qq);
        mSinaBtn = (ImageView) findViewById(R.id.login_weibo);

        mWechatBtn.setOnClickListener(this);
        mQQBtn.setOnClickListener(this);
        mSinaBtn.setOnClickListener(this);

        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);
        // The agreement string resource is parsed as HTML, so any markup in it is rendered as
        // styled text rather than shown literally.
        tvAgreement.setText(Html.fromHtml(getContext().getString(R.string.text_agreement)));
    }

    private void initLogic() {
        // 布局预览模式下 context 不是 Activity，不初始化
        if (isInEditMode()) {
            return;
        }

        // The cast needs the layout to live in an Activity context; in edit mode this line is
        // skipped and the helper stays null.
        mThirdLoginHelper = new ThirdLoginHelper((Activity) getContext());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Each id maps to exactly one action; a click from any other view only runs the
        // instrumentation enter and exit calls.
        switch (id) {
            case R.id.login_wechat : 
                mThirdLoginHelper.authWechat();
                break;
            case R.id.login_qq :
                mThirdLoginHelper.authQQ();
                break;
            case R.id.login_weibo :
                mThirdLoginHelper.authWeibo();
                break;
            case R.id.tv_agreement :
                getContext().startActivity(new Intent(getContext(), ProtocolActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Delegates to the helper created in initLogic, so it works only after construction and
     * outside edit mode.
     */
    public void setListener(AuthorizeListener callback) {
        mThirdLoginHelper.setAuthorizeListener(callback);
    }

    public ThirdLoginHelper getmThirdLoginHelper() {
        return mThirdLoginHelper;
    }
}
