/*
 * Shows a share panel for a ShareModel plus a separate URL string, sliding it up after a short
 * delay and fading it out before finishing. getStartIntent stores the model and the URL under the
 * "weibo" extra and writes the caller's class into the static mFromClassName that getClassFrom
 * returns. onCreate reads both extras before super.onCreate, so the initWbSsoHandler override can
 * put the URL into the Weibo message text. Cancel, an outside tap, the back key and a successful
 * share all close through closeAnim, and the activity finishes when its animator ends.
 */
package com.evvalio.jiagallery.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.StatusBarUtils;

@NBSInstrumented
public class ShareActivityFormCheckInRelease extends BaseShareActivity {
    public NBSTraceUnit _nbs_trace;

    private LinearLayout mLyAnim;
    private ViewGroup.LayoutParams mParams;
    /**
     * URL from the "weibo" extra; initWbSsoHandler writes it into the Weibo text unchanged.
     */
    private String mShareUrl;

    /**
     * The extra keys must match initGetIntent. Because it is written from a static method,
     * mFromClassName is shared by all instances and holds the class of whichever caller built an
     * intent last.
     */
    public static Intent getStartIntent(Context context, ShareModel mShareModel, String url) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivityFormCheckInRelease.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.selsavex.sharemoedl", mShareModel);
        intent.putExtras(bundle);
        intent.putExtra("weibo", url);
        mFromClassName = context.getClass().getName();
        return intent;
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
        NBSTraceEngine.startTracing(this.getClass().getName());
        initGetIntent();
        super.onCreate(savedInstanceState);
        initView();
        // INVISIBLE keeps the panel in layout, so openAnim can read a real height.
        mLyAnim.setVisibility(View.INVISIBLE);
        // The 200 ms delay gives the first layout pass time to run; without it getHeight would
        // return 0 and the panel would appear without sliding.
        mLyAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                openAnim();
            }
        }, 200);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Wires cancel (an ImageButton in this layout), copy-link, the panel and the outside area to
     * one ClickEvent, then sizes the padding view.
     */
    private void initView() {
        FontIconUtil.getDrawable(getContext(), R.color.color_other_text, "\ue87a", R.dimen.padding_11);

        ImageButton btnCancle = (ImageButton) findViewById(R.id.btn_cancle);

        LinearLayout btnCopyLine = (LinearLayout) findViewById(R.id.ly_share_copyline);
        mLyAnim = (LinearLayout) findViewById(R.id.ly_anim);
        RelativeLayout outside = (RelativeLayout) findViewById(R.id.outside);
        ClickEvent event = new ClickEvent();
        btnCancle.setOnClickListener(event);
        btnCopyLine.setOnClickListener(event);
        mLyAnim.setOnClickListener(event);
        outside.setOnClickListener(event);

        // API 23 and above sizes the padding view to the status bar height, e.g. 72 px if the
        // system dimen resolves to 72; older versions set it to 0. The change happens before the
        // first layout, so it takes effect without requestLayout.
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
        // getIdentifier returns 0 when the system dimen is missing, and the height then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Called before super.onCreate, so both fields are set before any hook reads them; a missing
     * extra leaves its field null.
     */
    private void initGetIntent() {
        mShareModel = getIntent().getParcelableExtra("com.selsavex.sharemoedl");
        mShareUrl = getIntent().getStringExtra("weibo");
    }

    @Override
    protected void initWbSsoHandler() {
        super.initWbSsoHandler();
        // The URL replaces the text with no emptiness check, so whatever the extra held, null
        // included, becomes the message text.
        mWeiboMultiMessage.textObject.text = mShareUrl;
    }

    /**
     * Slides up from one panel height below: a 600 px panel moves translationY from 600 to 0.
     */
    private void openAnim() {
        int height = mLyAnim.getHeight();
        mLyAnim.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mLyAnim, "translationY", height, 0).start();
    }

    private void closeAnim() {
        // Fades the panel in place from alpha 1 to 0 instead of sliding it, then finishes with a
        // fade transition when the animator ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLyAnim, "alpha", 1, 0);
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
        // Back is not passed to super, so the activity finishes only through closeAnim's end
        // callback.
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

                    // Records the tap, then copies the model's shareUrl, not mShareUrl, to the
                    // clipboard and shows a toast.
                    track.trackButton("share_link");
                    ClipboardManager cm =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(mShareModel.shareUrl);
                    Toast.makeText(ShareActivityFormCheckInRelease.this, "已将链接复制到剪切板", Toast.LENGTH_SHORT).show();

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
        // A share result that arrives as a new intent for this instance goes to mShareHandler with
        // this activity.
        mShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void shareSuccessFinish() {
        super.shareSuccessFinish();
        // A successful share also fades the panel out and finishes.
        closeAnim();
    }

    @Override
    public int getContentView() {
        return  R.layout.activity_share_checkin_release;
    }
    /**
     * Each lifecycle override brackets its super call with the tracing markers.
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
