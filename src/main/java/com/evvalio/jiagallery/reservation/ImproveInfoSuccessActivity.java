/*
 * Shows a result screen that offers a coupon share, a login or bid-list link, and a list of
 * recommendations. Callers build the launch intent with one of the two getStartIntent factories.
 * onCreate reads those extras, lays out the views and asks the presenter for recommendations,
 * which come back through setRecommends into the adapter. Tapping a share target goes through
 * onViewClicked, which may request a gift and sets resumeFromShare; setGift records the outcome in
 * hasTaked and giftId. When the activity next resumes, onResume opens the gift web page if a gift
 * id is known and then closes the screen.
 */
package com.evvalio.jiagallery.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.alipay.GiftResult;
import com.selsavex.android.data.entity.alipay.RecmdResult;
import com.selsavex.android.domain.reservate.IImproveSuccessPresenter;
import com.selsavex.android.domain.reservate.ImproveSuccessPresenter;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.alipay.GuessLikeAdapter;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.fragment.mine.events.EventGoUserCenter;
import com.evvalio.jiagallery.html.NewHybridActivity;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.share.BaseShareActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ImproveInfoSuccessActivity extends BaseShareActivity implements View.OnClickListener,
        IImproveSuccessPresenter.IImproveSuccessView {
    /**
     * Tracing handle declared for the instrumentation agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Set in onViewClicked once a share starts. The next onResume treats the screen as returning
     * from that share and always finishes it.
     */
    private boolean resumeFromShare = false;

    /**
     * Builds the launch intent for the bid path. hasTaked decides the title and whether the share
     * section is shown.
     */
    public static Intent getStartIntent(Context context, String designerName, String bidId, boolean hasTaked) {
        Intent intent = new Intent(context, ImproveInfoSuccessActivity.class);
        intent.putExtra(EXTRA_DESIGNER_NAME, designerName);
        intent.putExtra(EXTRA_BID_ID, bidId);
        intent.putExtra(EXTRA_HASTAKED_COUPON, hasTaked);
        return intent;
    }

    /**
     * Builds the launch intent for the CRM path. It leaves out the designer name and bid id, so
     * bidId stays null and getGiftParams sends a null bid id on this path.
     */
    public static Intent getStartIntent(Context context, boolean isFromCrm) {
        Intent intent = new Intent(context, ImproveInfoSuccessActivity.class);
        intent.putExtra(EXTRA_IS_FROM_CRM, isFromCrm);
        return intent;
    }

    private static final String EXTRA_DESIGNER_NAME = "extra_designer_name";

    private static final String EXTRA_IS_FROM_CRM = "extra_is_from_crm";

    private static final String EXTRA_HASTAKED_COUPON = "extra_hastaked_coupon";

    public static final String EXTRA_BID_ID = "extra_bid_id";

    private boolean hasDesigner;

    private TextView link;

    private View loginView;

    private View shareView;

    private boolean isFromCrm;

    private boolean hasTaked;

    private String bidId;

    /**
     * Filled only by setGift, from a successful result with status code 200.
     */
    private String giftId;

    private IImproveSuccessPresenter presenter;

    private GuessLikeAdapter adapter;

    private ShareModel shareModel;

    @NonNull
    @Override
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getClassFrom() {
        return getClass().getName();
    }

    /**
     * Builds a fresh ShareModel on every call and overwrites the field, so no earlier share
     * settings carry over.
     */
    @Override
    public ShareModel getShareModel() {
        shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.title = "快来大象家秀领取装修千元优惠券";
        shareModel.description = "我在大象家秀领取了装修千元优惠券，你也快来领一张吧";
        shareModel.shareUrl = String.format("%s/future-house?fromShare=Y", "http://zm.homedeco.example");
        return shareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The extras must be read before initViews, because the title and section visibility there
        // depend on isFromCrm and hasTaked.
        hasDesigner = !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DESIGNER_NAME));
        hasTaked = getIntent().getBooleanExtra(EXTRA_HASTAKED_COUPON, false);
        bidId = getIntent().getStringExtra(EXTRA_BID_ID);
        isFromCrm = getIntent().getBooleanExtra(EXTRA_IS_FROM_CRM, false);
        initViews();
        // The presenter is created after initViews so that recommendations can be handed straight
        // to the adapter that initViews builds.
        presenter = new ImproveSuccessPresenter();
        presenter.setView(this);
        presenter.getRecommendsRequest();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(isFromCrm ? R.string.apply_success
                : hasTaked ? R.string.get_chance_for_free : R.string.share_toget_gift);
        ImageButton ibtnRight = (ImageButton) findViewById(R.id.ibtn_right);
        // The home button gets an icon and a click handler but starts hidden, so goToHome is only
        // reachable if something else makes it visible.
        ibtnRight.setVisibility(View.GONE);
        ibtnRight.setBackgroundResource(R.drawable.ic_home);
        ibtnRight.setOnClickListener(this);
        loginView = findViewById(R.id.login_layout);
        shareView = findViewById(R.id.share_layout);
        link = (TextView) findViewById(R.id.login_btn);
        link.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        adapter = new GuessLikeAdapter(this);
        recyclerView.setAdapter(adapter);
        ((ImageView) getView(R.id.icon_left)).setImageDrawable(new TypefaceDrawable(
                new TypefaceIcon(getResources().getColorStateList(R.color.color_42bd56), "\ue831",
                        getResources().getDimension(R.dimen.text_size_27))));
        // CRM mode hides both the share and login sections. Otherwise the share section is shown
        // only while no coupon has been taken. onResume later decides the login section's
        // visibility again.
        if (isFromCrm) {
            shareView.setVisibility(View.GONE);
            loginView.setVisibility(View.GONE);
        } else if (hasTaked) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The login prompt follows the current login status on every resume, so it disappears
        // after the user logs in and returns. In CRM mode it stays hidden.
        if (!isFromCrm) {
            if (app.getLoginStatus()) {
                loginView.setVisibility(View.GONE);
            } else {
                loginView.setVisibility(View.VISIBLE);
            }
        }
        // Returning from a share: open the gift page if one was granted, then close
        if (resumeFromShare) {
            // The gift page needs both a taken coupon and a gift id; otherwise the screen only
            // closes.
            if (hasTaked && !TextUtils.isEmpty(giftId)) {
                String str = String.format("%s/future-house/share-get-gift/%s?appVersion=%s&deviceId=%s", "http://tuku-wap.m.homedeco.example/v1.2.4",
                        giftId, Util.getVersionName(this), Util.getDeviceId());
                // The user id is appended only when logged in, so the page also opens for guests.
                if (MainApplication.getInstance().getLoginStatus()) {
                    str += "&userId=" + app.getUserId_2();
                }
                Intent intent = new Intent();
                intent.putExtra("url", str);
                intent.setClass(getContext(), NewHybridActivity.class);
                startActivity(intent);
            }
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                setBack();
                break;
            case R.id.ibtn_right:
                goToHome();
                break;
            case R.id.login_btn:
                linkClick();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setBack() {
        onBackPressed();
    }

    @Override
    public void linkClick() {
        // Logged-in users whose identity is "1" and whose designer status is "A" go to the
        // personal center and this screen closes. Other logged-in users see their bid list, and
        // guests go to login.
        if (app.getLoginStatus()) {
            if ("1".equals(app.getUserInfo().identity)
                    && "A".equals(app.getUserInfo().designer.getStatus())) {
                goToMineCenter();
                finish();
            } else {
                goToBids();
            }
        } else {
            goToLoginScreen();
        }
    }

    @Override
    public void goToHome() {
        Intent Home = new Intent(this, HomeActivity.class);
        // Passes a script string for the home screen to run. finish keeps this screen out of the
        // back stack.
        Home.putExtra("js", "returnTab(2);");
        startActivity(Home);
        finish();
    }

    @Override
    public void goToMineCenter() {
        Intent intent = new Intent();
        // Opens the personal center through an implicit action intent, then posts
        // EventGoUserCenter on the default EventBus so any subscribers react too.
        intent.setAction("com.evvalio.jiagallery.action.MINE");
        startActivity(intent);
        EventBus.getDefault().post(new EventGoUserCenter());
    }

    @Override
    public void goToBids() {
        // Builds the bid-list URL from the user id and the city the user has selected.
        String myBidsUrl = String.format("%s/new-bid/list/%s?city=%s",
                "http://tuku-wap.m.homedeco.example/v1.2.4", app.getUserId_2(),
                JiaLocationManager.getInstance().getUserSelectCity(this));
        Intent intent = new Intent();
        intent.putExtra("url", myBidsUrl);
        intent.setClass(this, HybridActivity.class);
        // A negative request code means Android returns no result, so this behaves like a plain
        // start.
        startActivityForResult(intent, -1);
    }

    @Override
    public void goToLoginScreen() {
        startActivity(LoginActivity.getStartIntent(this));
    }

    @Override
    public void setRecommends(RecmdResult recmdResult) {
        // A null or empty record list leaves the adapter's current contents unchanged.
        if (recmdResult.getRecords() != null && !recmdResult.getRecords().isEmpty()) {
            adapter.setList(recmdResult.getRecords());
        }
    }

    @Override
    public void setGift(GiftResult giftResult) {
        // A successful result marks the coupon as taken even when no gift id arrives. Only status
        // code 200 stores the message text as the gift id.
        if (giftResult.isSuccess()) {
            hasTaked = true;
            if(giftResult.getStatusCode() == 200) {
                giftId = giftResult.message;
            }
        }
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getGiftParams() {
        // Serialises device id, bid id and app version to JSON for the gift request.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", Util.getDeviceId());
        params.put("bid_detail_id", bidId);
        params.put("app_version", Util.getVersionName(this));
        return Util.objectToJson(params);
    }

    private View viewClicked;

    @Override
    public void onViewClicked(View v) {
        // Requests a gift only when none is known yet. The share itself continues in
        // super.onViewClicked whether or not a gift is requested.
        if (TextUtils.isEmpty(giftId) && !hasTaked) {
            presenter.getFutureHouseGift();
            viewClicked = v;
        }
        super.onViewClicked(v);
        // Set after the share starts, so the next onResume opens the gift page or closes this
        // screen.
        resumeFromShare = true;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_improveinfo_success;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
