/*
 * Shows a share panel that slides up from the bottom and lets the user copy the share link or
 * dismiss it. Callers get a launch intent from a static getStartIntent, which bundles the
 * ShareModel and an optional Weibo title and also records the caller's class name in the static
 * mFromClassName. onCreate reads these extras before super.onCreate, so mShareModel and
 * mWeibotitle are set by the time the superclass runs. The cancel button, an outside tap, the back
 * key and a successful share all call closeAnim, which finishes the activity only after the
 * slide-down ends. The lifecycle overrides wrap each super call in NBS tracing calls.
 */
package com.evvalio.jiagallery.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.StatusBarUtils;

@NBSInstrumented
public class ShareDesignerActivity extends BaseShareActivity {

    public NBSTraceUnit _nbs_trace;
    private LinearLayout mLyAnim;
    /**
     * Layout params of the padding view. initView sets their height to the status bar height on
     * API 23 and above, and to 0 below that.
     */
    private ViewGroup.LayoutParams mParams;

    /**
     * Null when the two-argument getStartIntent built the intent, because that overload puts no
     * "weibotitle" extra.
     */
    private String mWeibotitle;

    /**
     * The extra key must match the key read in initGetIntent. mFromClassName is static, so it
     * holds the class of whichever caller built an intent last. For example, if A builds an intent
     * and then B does, getClassFrom returns B's name.
     */
    public static Intent getStartIntent(Context context, ShareModel model){
        Intent intent = new Intent();
        intent.setClass(context, ShareDesignerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.selsavex.sharemoedl", model);
        intent.putExtras(bundle);
        mFromClassName = context.getClass().getName();
        return intent;
    }

    /**
     * Same as the two-argument overload, plus a "weibotitle" string extra that initWbSsoHandler
     * uses as the Weibo message text.
     */
    public static Intent getStartIntent(Context context, ShareModel model, String weiboTitle) {
        Intent intent = new Intent();
        intent.setClass(context, ShareDesignerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.selsavex.sharemoedl", model);
        intent.putExtras(bundle);
        intent.putExtra("weibotitle", weiboTitle);
        mFromClassName = context.getClass().getName();
        return intent;
    }
    /**
     * 初始化获得Intent对象
     */
    private void initGetIntent() {
        mShareModel = (ShareModel) getIntent().getParcelableExtra("com.selsavex.sharemoedl");
        mWeibotitle = getIntent().getStringExtra("weibotitle");
    }

    @Override
    protected void initQZoneParams() {
        super.initQZoneParams();
        // Assumes mShareModel is non-null, so the intent must carry the model under the expected
        // key.
        mQzoneParams.putString("title", mShareModel.title);
        mQzoneParams.putString("summary", mShareModel.description);
    }

    @Override
    public String getClassFrom() {
        // Returns the static value from the last getStartIntent call, not a value read from this
        // activity's own intent.
        return mFromClassName;
    }

    @Override
    public ShareModel getShareModel() {
        return mShareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Must run before super.onCreate so the share fields are already filled when the
        // superclass starts.
        initGetIntent();
        super.onCreate(savedInstanceState);
        initView();
        // INVISIBLE, unlike GONE, keeps the panel in layout so it still gets a height. The 200 ms
        // delay gives layout time to run before openAnim reads that height.
        mLyAnim.setVisibility(View.INVISIBLE);
        mLyAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                openAnim();
            }
        }, 200);
        initWbSsoHandler();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initWbSsoHandler() {
        super.initWbSsoHandler();
        // Only a non-empty title replaces the text; otherwise the text set by the superclass
        // stays.
        if (!TextUtils.isEmpty(mWeibotitle)) {
            mWeiboMultiMessage.textObject.text = mWeibotitle;
        }
    }

    private void initView() {
        TextView btnCancle = (TextView) findViewById(R.id.btn_cancle);
        LinearLayout lyCopyline = (LinearLayout) findViewById(R.id.ly_share_copyline);
        mLyAnim = (LinearLayout) findViewById(R.id.ly_anim);
        RelativeLayout outside = (RelativeLayout) findViewById(R.id.outside);
        ClickEvent clickEvent = new ClickEvent();
        btnCancle.setOnClickListener(clickEvent);
        lyCopyline.setOnClickListener(clickEvent);
        // The panel has a listener but no case in ClickEvent. Taps on it are consumed there and
        // never reach the outside view, which would close the panel.
        mLyAnim.setOnClickListener(clickEvent);
        outside.setOnClickListener(clickEvent);

        // On API 23 and above, the status bar is hidden and the padding view fills its height
        // instead; below that, no padding is added.
        if (Build.VERSION.SDK_INT >= 23) {//6.0支持
            StatusBarUtils.setStatusBarHid(this);
            mParams = findViewById(R.id.paddingView).getLayoutParams();
            mParams.height = getStatusBarHeight();
        }else {
            mParams = findViewById(R.id.paddingView).getLayoutParams();
            mParams.height = 0;
        }
    }

    public int getStatusBarHeight(){
        int result = 0;
        // getIdentifier returns 0 when the system dimen is missing, so the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void openAnim() {
        // The height is read while the panel is still invisible. It starts that far below its
        // place and slides to 0; with a 300 px panel it moves from 300 to 0.
        int height = mLyAnim.getHeight();
        mLyAnim.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLyAnim, "translationY", height, 0);
        animator.start();
    }

    private void closeAnim() {
        // This is the reverse of openAnim. finish runs in onAnimationEnd, so the activity stays
        // open until the panel has slid fully out.
        int height = mLyAnim.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLyAnim,
                "translationY", 0, height);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                // Replaces the default exit transition with a fade once finish has been called.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Back starts the slide-down instead of reaching super.onKeyDown. The activity closes when
        // that animation ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAnim();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents delivered to this activity are passed to the share handler, with this
        // activity as the second argument.
        mShareHandler.doResultIntent(intent, this);
    }

    /**
     * 单击事件
     */
    @NBSInstrumented
    private class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A tap on ly_anim matches no case, so it only reaches the instrumentation exit call.
            switch (v.getId()) {
                case R.id.btn_cancle:
                    closeAnim();
                    break;
                case R.id.ly_share_copyline:
                    track.trackButton("share_link");
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the model's shareUrl as plain text, then shows a toast saying
                            // the link was copied to the clipboard.
                            cm.setText(mShareModel.shareUrl);
                    Toast.makeText(ShareDesignerActivity.this, "已将链接复制到剪切板", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.outside:
                    closeAnim();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public void shareSuccessFinish() {
        super.shareSuccessFinish();
        // After the superclass's success handling, the panel slides out and the activity finishes.
        closeAnim();
    }

    @Override
    public int getContentView() {
        // The layout must contain every id that initView looks up, or findViewById returns null
        // and the setters throw.
        return R.layout.activity_share;
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop report the class name to the state monitor before the superclass callback
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
