/*
 * Shows a bottom share panel for a ShareModel passed in the launching intent, sliding it up after
 * a short delay and sliding it back down before finishing. Callers build the intent with
 * getStartIntent, which also writes the caller's class name into the static mFromClassName that
 * getClassFrom returns. onCreate reads the extras before super.onCreate, wires the cancel,
 * copy-link and outside taps to one ClickEvent, and then builds the Weibo message, where an
 * optional title can replace the text. Cancel, an outside tap, the back key and a successful share
 * all leave through closeAnim, which finishes the activity when the slide ends.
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
public class ShareActivity extends BaseShareActivity {
    public NBSTraceUnit _nbs_trace;

    private LinearLayout mLyAnim;
    /**
     * Layout params of the padding view, edited in place by initView.
     */
    private ViewGroup.LayoutParams mParams;
    /**
     * Optional replacement text for the Weibo message; null or empty keeps the text the base class
     * set.
     */
    private String mWeibotitle;

    /**
     * The extra key must match the one read in initGetIntent. mFromClassName is written from a
     * static method, so it is shared by all instances and holds the class of whichever caller
     * built an intent last.
     */
    public static Intent getStartIntent(Context context, ShareModel mShareModel) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.selsavex.sharemoedl", mShareModel);
        intent.putExtras(bundle);
        mFromClassName = context.getClass().getName();
        return intent;
    }

    /**
     * Same as the two-argument form, plus a "weibotitle" extra that initWbSsoHandler uses to
     * replace the Weibo text.
     */
    public static Intent getStartIntent(Context context, ShareModel mShareModel, String weibotitle) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.selsavex.sharemoedl", mShareModel);
        intent.putExtras(bundle);
        intent.putExtra("weibotitle", weibotitle);
        mFromClassName = context.getClass().getName();
        return intent;
    }

    /**
     * Runs before super.onCreate, so mShareModel and mWeibotitle are already set when later hooks
     * read them; a missing extra leaves the field null.
     */
    private void initGetIntent() {
        mShareModel = getIntent().getParcelableExtra("com.selsavex.sharemoedl");
        mWeibotitle = getIntent().getStringExtra("weibotitle");
    }

    @Override
    protected void initQZoneParams() {
        // Adds title and summary from the model to the params the base class prepared, so
        // mShareModel must already have been read from the intent.
        super.initQZoneParams();
        mQzoneParams.putString("title", mShareModel.title);
        mQzoneParams.putString("summary", mShareModel.description);
    }

    @Override
    public String getClassFrom() {
        return mFromClassName;
    }

    @Override
    public ShareModel getShareModel() {
        return mShareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before anything else so the whole of onCreate falls inside it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        initGetIntent();
        super.onCreate(savedInstanceState);
        initView();
        // INVISIBLE rather than GONE keeps the panel in layout, so it has a measured height by the
        // time openAnim reads it.
        mLyAnim.setVisibility(View.INVISIBLE);
        // The 200 ms delay lets the first layout pass run; called at once, getHeight would still
        // return 0 and the slide would cover no distance.
        mLyAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                openAnim();
            }
        }, 200);

        // 创建微博 SSO 授权对象

        initWbSsoHandler();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    protected void initWbSsoHandler() {
        super.initWbSsoHandler();
        // Only a non-empty title replaces the text; null or "" keeps whatever the base set.
        if (!TextUtils.isEmpty(mWeibotitle)) {
            mWeiboMultiMessage.textObject.text = mWeibotitle;
        }
    }
    private void initView() {
        TextView btnCancle = (TextView) findViewById(R.id.btn_cancle);

        LinearLayout btnCopyLine = (LinearLayout) findViewById(R.id.ly_share_copyline);
        mLyAnim = (LinearLayout) findViewById(R.id.ly_anim);
        RelativeLayout outside = (RelativeLayout) findViewById(R.id.outside);
        ClickEvent event = new ClickEvent();
        btnCancle.setOnClickListener(event);
        btnCopyLine.setOnClickListener(event);
        mLyAnim.setOnClickListener(event);
        outside.setOnClickListener(event);

        // On API 23 and above the padding view takes the status bar height, e.g. 72 px if the
        // system dimen resolves to 72; below 23 it collapses to 0. The params change in onCreate,
        // before the first layout, so no requestLayout call is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarHid(this);
            mParams = findViewById(R.id.paddingView).getLayoutParams();
            mParams.height = getStatusBarHeight();
        } else {
            mParams = findViewById(R.id.paddingView).getLayoutParams();
            mParams.height = 0;
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the system status_bar_height dimen by name; getIdentifier returns 0 when the
        // dimen is absent, which leaves the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Slides the panel up from one panel height below its resting place: with a 600 px panel,
     * translationY goes from 600 to 0.
     */
    private void openAnim() {
        int height = mLyAnim.getHeight();
        mLyAnim.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mLyAnim, "translationY", height, 0).start();
    }

    /**
     * Reverse of openAnim, translationY from 0 to the panel height, then the activity finishes
     * with a fade transition once the animator ends.
     */
    private void closeAnim() {

        int height = mLyAnim.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLyAnim, "translationY", 0, height);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        // Back is not passed to super, so the activity finishes only when closeAnim's animator
        // ends and the panel slides away first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAnim();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @NBSInstrumented
    private class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.btn_cancle:
                    closeAnim();
                    break;
                case R.id.ly_share_copyline:
                    // Records the tap, puts the model's shareUrl on the clipboard, then shows a
                    // short toast.
                    track.trackButton("share_link");
                    ClipboardManager cm =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(mShareModel.shareUrl);
                    Toast.makeText(ShareActivity.this, "已将链接复制到剪切板", Toast.LENGTH_SHORT).show();

                    break;
                case R.id.outside:
                    closeAnim();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A share result that reaches this running instance as a new intent is handed to
        // mShareHandler along with this activity.
        mShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void shareSuccessFinish() {
        super.shareSuccessFinish();
        // After the base handling, a successful share also closes the panel with the slide-down.
        closeAnim();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_share;
    }
    /**
     * Each lifecycle override wraps its super call in the tracing begin and end markers.
     */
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
