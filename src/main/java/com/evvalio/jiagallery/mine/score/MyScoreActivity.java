/*
 * Shows the signed-in designer's total score and a list of score records, loading them once
 * through a MyScorePresenter that uses this activity as its view. onCreate builds the views, wires
 * the presenter and asks it for the score. getParamJson supplies the user id as JSON for that
 * request. The result arrives in setResult, which fills the screen and also writes the total into
 * the application's user info and saved properties. Taps on the two link texts are passed to the
 * presenter. goToScoreDetailPage and goToScoreRulesPage open the record-detail screen or a hybrid
 * web page.
 */
package com.evvalio.jiagallery.mine.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.score.DesignerScoreResult;
import com.selsavex.android.domain.mine.score.IMyScorePresenter;
import com.selsavex.android.domain.mine.score.MyScorePresenter;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.score.adpater.ScoreRecordListAdapter;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;

@NBSInstrumented
public class MyScoreActivity extends BaseActivity implements View.OnClickListener, IMyScorePresenter.IMyScoreView {
    public NBSTraceUnit _nbs_trace;
    private TextView mScoreText;
    private RecyclerView mRecyclerView;

    private ScoreRecordListAdapter mAdapter;
    private IMyScorePresenter mPresenter;

    /**
     * Needs no extras; the screen reads the user from the application, not from the Intent.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, MyScoreActivity.class);
    }


    /**
     * The page id is the simple class name, here "MyScoreActivity".
     */
    @Override
    @NonNull
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initViews();

        // initViews runs first so mScoreText, mRecyclerView and mAdapter are assigned before
        // setResult can touch them.
        mPresenter = new MyScorePresenter();
        mPresenter.setView(this);
        mPresenter.getDesignerScore();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_score);
        mScoreText = (TextView) findViewById(R.id.text_view_1);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Fixed size tells the RecyclerView that adapter changes do not resize it. Turning off
        // nested scrolling stops it from dispatching nested scroll events to a scrolling parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new ScoreRecordListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Both links go through onClick, which turns them into presenter calls.
        findViewById(R.id.text_view_2).setOnClickListener(this);
        findViewById(R.id.text_view_3).setOnClickListener(this);

        ((TextView) findViewById(R.id.text_view_4)).setText(Html.fromHtml(getString(R.string.about_score_question)));
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Ids other than the three handled cases fall through with no action.
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.text_view_2:
                mPresenter.viewScoreDetail();
                break;
            case R.id.text_view_3:
                mPresenter.viewScoreRules();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds a one-key map such as {"user_id": ...} and serialises it with Util.objectToJson.
     */
    @Override
    public String getParamJson() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", app.getUserId_2());
        return Util.objectToJson(map);
    }

    @Override
    public void goToScoreRulesPage() {
        // Opens the score rules in HybridActivity, passing the page address under the "url" extra.
        Intent intent = new Intent(this, HybridActivity.class);
        intent.putExtra("url", "http://gallery-wap.example/v1.2.4/designer/score/rule");
        // A negative request code makes startActivityForResult act like startActivity, so
        // onActivityResult is never called for this page.
        startActivityForResult(intent, -1);
    }

    @Override
    public void goToScoreDetailPage() {
        startActivity(ScoreDetailActivity.getStartIntent(this));
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Overload taking a DesignerScoreResult, not Activity.setResult(int), so it sets no activity
     * result.
     */
    @Override
    public void setResult(DesignerScoreResult result) {
        // Caches the total in the in-memory user info and saves it as a string under
        // "designer_score". The designer object on the user info must be non-null here.
        MainApplication.getInstance().getUserInfo().designer.setScore(result.getTotalScore());
        MainApplication.getInstance().saveUserProperty("designer_score", String.valueOf(result.getTotalScore()));

        mScoreText.setText(String.valueOf(result.getTotalScore()));
        // A null or empty record list only hides the RecyclerView, and the adapter keeps whatever
        // list it held before.
        if (result.getRecordList() != null && !result.getRecordList().isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setList(result.getRecordList());
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
