/*
 * Shows one label's detail: title, optional subtitle, a horizontal snapping list of related design
 * cases, and recommended labels as tappable chips. Each chip opens another instance of this
 * screen. onCreate reads the label id, shows progress, builds the views and adapter, then asks
 * DesignCaseInteractor for the label detail; onApiSuccess hides progress and fills everything in.
 * Every finish posts an OpenPushEvent on the default EventBus before closing.
 */
package com.evvalio.jiagallery.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.selsavex.android.data.api.home.designCase.DesignCaseInteractor;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.LableEntity;
import com.selsavex.android.data.entity.home.LableResult;
import com.selsavex.android.data.entity.home.LableSubjectEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.adapter.home.labdetail.LabDetailAdapter;
import com.evvalio.jiagallery.home.fragment.mine.events.OpenPushEvent;
import com.evvalio.jiagallery.styletest.StyleTestActivity;
import com.evvalio.jiagallery.widget.snap.GravityPagerSnapHelper;
import com.evvalio.jiagallery.widget.snap.GravitySnapHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class LableDetailActivity extends BaseActivity implements DesignCaseInteractor.OnDesignCaseApiListener, View.OnClickListener, GravitySnapHelper.SnapListener {

    public NBSTraceUnit _nbs_trace;

    RecyclerView mRecyclerView;

    private LabDetailAdapter mAdapter;

    DesignCaseInteractor mInteractor;

    List<LableEntity> mLabelEntityList = new ArrayList<>();

    /**
     * Label id from the "id" extra; it stays -1 when the extra is absent, and getObjectId reports
     * it as a string.
     */
    private int id = -1;
    private FlexboxLayout mFlexboxlayout;
    private TextView mTitle;
    private TextView mSubTitle;

    /**
     * Overloads Activity.getIntent(); the two-argument form builds a launch intent, while the
     * no-argument form returns the intent that started this screen.
     */
    public static Intent getIntent(Context context, int lab_id) {
        Intent intent = new Intent();
        intent.setClass(context, LableDetailActivity.class);
        intent.putExtra("id", lab_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Read before super.onCreate, so id already holds the launch value while the base class
        // runs.
        id = getIntent().getIntExtra("id", -1);
        super.onCreate(savedInstanceState);
        // Progress stays up until onApiSuccess hides it.
        showProgress();
        getIntent().getStringExtra("source_key");
        setContentView(R.layout.activity_lable_detail);
        // initView must run first, because initAdapter uses mRecyclerView.
        initView();
        initAdapter();
        mInteractor = new DesignCaseInteractor();
        // The listener is set before the request, so the reply reaches onApiSuccess here.
        mInteractor.setApiListener(this);
        mInteractor.getLableDetail(id);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected String getObjectId() {
        return String.valueOf(id);
    }

    /**
     * Sets up the horizontal related-case list on mLabelEntityList, which onApiSuccess later
     * appends to before notifying the adapter. A pager snap helper with START gravity lines items
     * up at the start edge and reports snaps to onSnap.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为横向排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new LabDetailAdapter(mLabelEntityList);

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GravityPagerSnapHelper mGravityPagerSnapHelper = new GravityPagerSnapHelper(Gravity.START, false, this);
        mGravityPagerSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    private void initView() {

        // Both the register entry and the back button are handled by this activity's onClick.
        findViewById(R.id.show_register).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        mFlexboxlayout = (FlexboxLayout) findViewById(R.id.tuijian_list);
        mTitle = (TextView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(R.id.sub_title);
        findViewById(R.id.ibtn_back).setOnClickListener(this);

    }

    @Override
    public void onApiFailed() {

    }

    @Override
    public void onApiSuccess(Object data) {
        hideProgress();
        // Only a LableResult fills the screen; any other payload just hides the progress.
        if (data instanceof LableResult) {
            findViewById(R.id.text1).setVisibility(View.VISIBLE);
            LableResult mresult = (LableResult) data;
            List<LableEntity> labelEntityList = mresult.getRelativeDesignCaseList();
            mTitle.setText(mresult.getLabelName());
            String subtitle = mresult.getSubtitle();
            // A null or empty subtitle hides the subtitle view, so no blank line is left.
            if(TextUtils.isEmpty(subtitle)){
                mSubTitle.setVisibility(View.GONE);
            }else{
                mSubTitle.setVisibility(View.VISIBLE);
                mSubTitle.setText(subtitle);
            }
            // Appends to the list the adapter holds, then refreshes it; nothing is cleared first.
            mLabelEntityList.addAll(labelEntityList);
            mAdapter.notifyDataSetChanged();
            List<LableSubjectEntity> recommendubjectiveLabelList = mresult.getRecommendubjectiveLabelList();
            // A null recommendation list adds no chips. Otherwise each label becomes an inflated
            // TextView added to the flexbox in list order.
            if (recommendubjectiveLabelList != null) {
                for (final LableSubjectEntity lableSubjectEntity : recommendubjectiveLabelList) {
                    TextView lableSubjectTv = (TextView) getLayoutInflater().inflate(R.layout.item_lable_detail_tuijian, null);
                    lableSubjectTv.setText(lableSubjectEntity.getLabelName());
                    mFlexboxlayout.addView(lableSubjectTv);
                    lableSubjectTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The two-argument static factory, not Activity.getIntent(); it opens
                            // this same screen for the tapped label and tags the source as
                            // "label_recommend".
                            Intent intent = getIntent(LableDetailActivity.this, lableSubjectEntity.getId());
                            intent.putExtra("source_key","label_recommend");
                            startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onFilterDataFailed() {

    }

    @Override
    public void onFilterDataSuccess(FilterResult data) {

    }

    @Override
    public void onListReCommendFailed() {

    }

    @Override
    public void onApiSuccess(Object data, boolean isAppendData) {

    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_design_case_topic";
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back button goes through finish, which posts the event; show_register opens
        // StyleTestActivity on top of this screen.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.show_register:
                startActivity(StyleTestActivity.getStartIntent(this));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void finish() {
        // Posted before super.finish, so listeners hear of every exit, including the default
        // back-key path, which ends in finish.
        EventBus.getDefault().post(new OpenPushEvent());
        super.finish();
    }

    @Override
    public void onSnap(int position) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The tracing begin and end calls bracket the superclass lifecycle call, here and in the
        // overrides below.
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
