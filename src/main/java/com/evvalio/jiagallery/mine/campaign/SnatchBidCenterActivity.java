/*
 * Hosts the order-snatching screen. On create it binds a presenter and asks it for the current
 * grab campaign. setGrabCampaignResult then fills the frame with a campaign list fragment once the
 * campaign has started, or with a countdown fragment until it does. The same result records the
 * reminder state and the campaign id. Buttons open the history list, the reminder setting and the
 * rules page. Screens started with REFRESH_REQUEST_CODE trigger a fresh campaign load when they
 * return. getParamJson and getSnatchOrderJson build request JSON from the designer id, the city,
 * the campaign id and the bid id stored by setGrabBidId.
 */
package com.evvalio.jiagallery.mine.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.campaign.BaseDesignerCheckResult;
import com.selsavex.android.data.entity.campaign.GrabCampaignResult;
import com.selsavex.android.data.entity.campaign.SnatchBidCheckResult;
import com.selsavex.android.domain.mine.campaign.ISnatchBidPresenter;
import com.selsavex.android.domain.mine.campaign.SnatchBidPresenter;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.ponits.FreezeActivity;
import com.evvalio.jiagallery.mine.campaign.fragment.CampaignListFragment;
import com.evvalio.jiagallery.mine.campaign.fragment.SnatchCountDownFragment;
import com.evvalio.jiagallery.mine.order.DesignerOrderActivity;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class SnatchBidCenterActivity extends BaseActivity
        implements ISnatchBidPresenter.ISnatchOrderView, View.OnClickListener {

    /**
     * Request code for launched screens whose return should reload the campaign. onActivityResult
     * checks only this code and ignores the result code.
     */
    public static final int REFRESH_REQUEST_CODE = 2000;

    public NBSTraceUnit _nbs_trace;

    private CampaignListFragment mFragment;

    private ISnatchBidPresenter mPresenter;

    /**
     * Set through setGrabBidId and sent as grab_campaign_bid_id. It stays null until that call.
     */
    private String mGrabCampaignBidId;

    /**
     * Taken from the last started-campaign result. A later not-started result leaves the earlier
     * value in place.
     */
    private String mCampaignId;

    /**
     * Last reminder state from the server. It is passed to the reminder screen so that screen's
     * switch matches.
     */
    private boolean mReminderOpened;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SnatchBidCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snatch_order_center);
        initViews();
        mPresenter = new SnatchBidPresenter();
        mPresenter.setView(this);
        // The first campaign load. onActivityResult repeats it when a refresh-coded screen
        // returns.
        mPresenter.getGrabCampaign();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @NonNull
    @Override
    public String getPageId() {
        return getClass().getSimpleName();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.snatch_order_center);
        TextView rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setTextColor(ContextCompat.getColor(this, R.color.color_upload_submit));
        rightView.setText(R.string.snatch_rules);
        rightView.setOnClickListener(this);
        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.button_1:
                startActivity(SnatchBidHistoryListActivity.getStartIntent(this));
                break;
            case R.id.button_2:
                // Passes the reminder state from the last campaign result and starts the screen
                // for result. Returning from it reloads the campaign, which picks up a changed
                // reminder state.
                Intent intent = SetReminderActivity.getStartIntent(this, mReminderOpened);
                startActivityForResult(intent, REFRESH_REQUEST_CODE);
                break;
            case R.id.tv_right:
                mPresenter.seeRules();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public String getCity() {
        // Reads the city from the stored user's designer profile. getParamJson sends it as
        // designer_city.
        return app.getUserInfo().designer.getCity();
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public void setGrabCampaignResult(GrabCampaignResult result) {
        // Recorded for every result, started or not, so the reminder screen opens with the state
        // from the latest result.
        mReminderOpened = result.isOpen();
        if (result.isCampaignStart()) {
            mCampaignId = result.getCampaignId();
            // The list fragment is created when the frame does not hold it, then reused. Later
            // loads only stop its refresh indicator and replace its list. The countdown set at
            // creation is left as it was.
            if (mFragment == null) {
                mFragment = new CampaignListFragment();
                mFragment.setCampaignList(result.getGrabBidList());
                mFragment.setCountDownTime(result.getSeconds());
                mFragment.setPresenter(mPresenter);
                // commitAllowingStateLoss lets the swap go through even if the result arrives
                // after the activity state was saved. The cost is that this swap is not part of
                // the saved state.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, mFragment)
                        .commitAllowingStateLoss();
            } else {
                mFragment.setRefreshDown();
                mFragment.setCampaignList(result.getGrabBidList());
            }

        } else {
            // A new countdown fragment is built for every not-started result. It replaces whatever
            // the frame held.
            SnatchCountDownFragment snatchFragment = new SnatchCountDownFragment();
            snatchFragment.setCountDownTime(result.getSeconds());
            snatchFragment.setBeginTime(result.getBeginTime());
            snatchFragment.setPresenter(mPresenter);
            // Dropping the list reference makes the next started result build and attach a new
            // list fragment. Without it, that result would update a fragment that is no longer in
            // the frame.
            mFragment = null;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, snatchFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void setCheckResult(SnatchBidCheckResult result) {
        // Forwards the check result to the list fragment, which exists only after a
        // started-campaign result.
        mFragment.showDialog(result);
    }

    @Override
    public void showRules() {
        Intent intent = new Intent(this, HybridActivity.class);
        intent.putExtra("url", "http://wap.example/v1.2.4/designer/score/grab-order-rule");
        // A negative request code means no result comes back, so leaving the rules page does not
        // trigger a reload.
        startActivityForResult(intent, -1);
    }

    @Override
    public void setGrabOrderResult(BaseDesignerCheckResult result) {
        mFragment.showDialog(result);
    }

    @Override
    public void goToGetScorePage() {
        Intent intent = new Intent(this, HybridActivity.class);
        intent.putExtra("url", "http://wap.example/v1.2.4/designer/score/rule");
        // Same negative request code as the rules page, so returning from here does not reload the
        // campaign.
        startActivityForResult(intent, -1);
    }

    @Override
    public void goToMyOrderPage() {
        // Started with REFRESH_REQUEST_CODE, so returning from the orders page reloads the
        // campaign and its list.
        startActivityForResult(DesignerOrderActivity.getStartIntent(this), REFRESH_REQUEST_CODE);
    }

    @Override
    public void toUnFreezePage() {
        // Started without a request code, so returning from the unfreeze page does not reload
        // anything here.
        startActivity(FreezeActivity.getStartIntent(this));
    }

    @Override
    public String getParamJson() {
        // Holds designer_id from getUserId_2 and designer_city from getCity. Util.objectToJson
        // serializes them as one JSON object.
        Map<String, String> params = new HashMap<>();
        params.put("designer_id", getUserId_2());
        params.put("designer_city", getCity());
        return Util.objectToJson(params);
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getSnatchOrderJson() {
        Map<String, String> params = new HashMap<>();
        params.put("designer_id", getUserId_2());
        // Both ids come from earlier calls: the bid id from setGrabBidId and the campaign id from
        // the last started result. The JSON therefore reflects whatever those calls last stored.
        params.put("grab_campaign_bid_id", mGrabCampaignBidId);
        params.put("campaign_id", mCampaignId);
        return Util.objectToJson(params);
    }

    @Override
    public void setGrabBidId(String grabId) {
        mGrabCampaignBidId = grabId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code, including a cancel, triggers the reload. Other request codes go to the
        // base class.
        if (requestCode == REFRESH_REQUEST_CODE) {
            mPresenter.getGrabCampaign();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key for NBS tracing only. Handling stays with the base class.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // As in the other lifecycle overrides, the NBS call comes before the base call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
