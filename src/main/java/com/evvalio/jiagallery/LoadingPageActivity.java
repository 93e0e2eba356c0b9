package com.evvalio.jiagallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.ad.Advertisement;
import com.evvalio.jiagallery.ad.AdvertisementActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.jiapush.RedirectActivity;
import com.evvalio.jiagallery.prefer.UserPreferActivity;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;

/**
 * The launcher splash. It marks the app as open, so later pushes go straight to their page, asks
 * for the next start advertisement, and after a short pause leads on: to the ad downloaded last
 * time, to the style preferences on the very first run, or home. A push that arrived while the app
 * was closed comes here with its JSON under "push_url"; its target page then opens over home.
 */
public class LoadingPageActivity extends BaseActivity {

    public static final String EXTRA_PUSH_URL = "push_url";

    /**
     * How long the splash stays, in milliseconds.
     */
    private static final long SPLASH_DURATION = 1000;

    private final Handler handler = new Handler();
    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            nextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping the launcher icon while the app runs in the background would stack a second
        // home; the running task is shown instead.
        Intent intent = getIntent();
        if (!isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && TextUtils.isEmpty(intent.getStringExtra(EXTRA_PUSH_URL))) {
            finish();
            return;
        }
        setContentView(R.layout.activity_loading_page);

        app.setApplicationOpenStatus(true);
        // Loads the ad of the next start; the one shown now was stored by the previous start.
        Advertisement.init(this);

        handler.postDelayed(nextRunnable, SPLASH_DURATION);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(nextRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The splash cannot be skipped with back; it leads on by itself.
    }

    private void nextActivity() {
        if (isFinishing()) {
            return;
        }
        String pushTarget = getPushTarget();
        Intent next;
        SharePreferenceUtil util = new SharePreferenceUtil(this);
        Advertisement advertisement = Advertisement.getInstance();
        if (pushTarget == null && advertisement != null && advertisement.hasAdvertisement()) {
            // The ad screen itself goes on to the preferences or home.
            next = new Intent(this, AdvertisementActivity.class);
        } else if (!util.hasShownUserPrefer() && util.getVersionCode() == 0) {
            // First run, as AdvertisementActivity decides it; both flags are written so the
            // preferences appear only once.
            util.setVersionCode(Util.getVersion(this));
            util.setHasShownUserPrefer(true);
            next = UserPreferActivity.getStartIntent(this);
        } else {
            next = HomeActivity.getStartIntent(this);
        }

        if (pushTarget != null) {
            // The pushed page is opened over home, so back leads home.
            startActivities(new Intent[]{next, RedirectActivity.getStartIntent(this, pushTarget, false)});
        } else {
            startActivity(next);
        }
        finish();
    }

    /**
     * The "target_page" link of the push this splash was started for, or null.
     */
    private String getPushTarget() {
        String pushUrl = getIntent().getStringExtra(EXTRA_PUSH_URL);
        if (TextUtils.isEmpty(pushUrl)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(pushUrl);
            String target = json == null ? null : json.getString("target_page");
            return TextUtils.isEmpty(target) ? null : target;
        } catch (Exception e) {
            Log.e(e);
            return null;
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_loading";
    }
}
