/*
 * Shows the signed-in user's level screen. A header holds the level name, the score, a progress
 * bar toward the next level and a task-type label, followed by a task list and a footer with two
 * links to HTML rule pages. onCreate creates the presenter and wires the header, footer and list,
 * while header and footer views are built lazily by getters that fill their text from cached user
 * info on first access. Every onResume asks the presenter for tasks, and the presenter answers
 * through setJobType and setUserTasks. Tapping a task resolves a string resource named by its
 * behavior id to choose the activity to open.
 */
package com.evvalio.jiagallery.mine.lv;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.AbsAdapter;
import com.evvalio.jiagallery.mine.LvHtmlActivity;
import com.evvalio.jiagallery.mine.score.ScoreDetailActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.model.UserScore;
import com.evvalio.jiagallery.model.UserTask;
import com.evvalio.jiagallery.widget.pull.PullToRefreshListView;

import java.util.ArrayList;

@NBSInstrumented
public class UserLvActivity extends BaseActivity implements IUserLvView, View.OnClickListener, AdapterView.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;

    private View header;
    private TextView lvName; //等级名称   资深
    private TextView lv;     //等级      LV2
    private TextView score;  //积分分数  201
    private TextView nextLvMessage;  //距离下一级文本消息

    private TextView currentLv;   //当前的等级
    private TextView nextLv;      //下一个等级
    private ProgressBar progressBar;  // 距离下个等级的积分进度
    private PullToRefreshListView pullToRefreshListView;
    private View footer;
    private ListView joblistView;  // 任务列表

    private AbsAdapter<UserTask> adapter;

    private TextView jobsType;  //任务类型

    private TextView integrationRule;  //积分规则
    private TextView descriptionLv;    //等级说明

    /**
     * Filled by the first getUserInfo call and reused afterwards, so later changes to the app's
     * user info are not picked up by this screen.
     */
    private UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_lv);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        // The view must be set here, before onResume, because getJobMessage sends no request while
        // the presenter's view is null.
        iPresenter = new UserLvPresenter();
        ((UserLvPresenter)iPresenter).setView(this);
        initTitle();
        initHeader();
        initFooter();
        initListView();
    }

    private void initTitle() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.my_lvl);
        ((TextView)findViewById(R.id.tv_right)).setText(getString(R.string.record));
    }

    private void initHeader() {
        lvName = getLvName();
        lv = getLv();
        score = getScore();
        nextLvMessage = getNextLvMessage();
        currentLv = getCurrentLv();
        nextLv = getNextLv();
        progressBar = getProgressBar();
        UserScore userScore = getUserInfo().userScore;
        // 当前等级 ~ 下一级 一共分为10份 , 下一级 的名字, 当前等级进度
        //换算公式:10份  × (积分-本等级最低积分)÷[(积分+剩余升级所需积分)-本等级最低积分]
        int s = Integer.valueOf(userScore.getScore());
        int l = Integer.valueOf(userScore.getLevelScore());
        // The inner integer division truncates before the final multiply by 10, so progress moves
        // in steps of 10. For example, score 201, level minimum 150 and 99 left give 10*51=510 and
        // 510/150=3, so progress is 30. A non-numeric string makes Integer.valueOf throw
        // NumberFormatException. A score equal to the level minimum with 0 left makes the divisor
        // zero, and the division then throws ArithmeticException.
        int progress = ((10 * (s - l)) / (Integer.valueOf(userScore.getScoreLeft()) + s - l)) * 10;
        progressBar.setProgress(progress);
    }

    private void initFooter() {
        integrationRule = getIntegrationRule();
        descriptionLv = getDescriptionLv();
    }

    private void initListView() {
        adapter = new JobTaskAdapter(this);
        getJoblistView().setAdapter(adapter);
        getJoblistView().addHeaderView(getHeader());
        getJoblistView().addFooterView(getFooter());
        // Clicks on header and footer rows also arrive at onItemClick, which filters them by
        // position.
        getJoblistView().setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is bracketed by the enter call here and the exit call after the switch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(ScoreDetailActivity.getStartIntent(UserLvActivity.this));
                break;
            // The footer views handled here get this listener in getIntegrationRule and
            // getDescriptionLv.
            case R.id.integration_rule:
                Intent intent = new Intent();
                intent.setClass(UserLvActivity.this, LvHtmlActivity.class);
                // LvHtmlActivity receives a title, the HTML file name and a rows string; the
                // lv_desc case below differs only in those three values.
                intent.putExtra("titlename", getString(R.string.integration_rule));
                intent.putExtra("filename", "integration_rule.html");
                intent.putExtra("rows", getString(R.string.rows2));
                startActivity(intent);
                break;
            case R.id.lv_desc:
                Intent intent2 = new Intent();
                intent2.setClass(UserLvActivity.this, LvHtmlActivity.class);
                intent2.putExtra("titlename", getString(R.string.description_lv_rule));
                intent2.putExtra("filename", "lv_description.html");
                intent2.putExtra("rows", getString(R.string.rows1));
                startActivity(intent2);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Positions 0 and 1 are treated as non-task rows, so a task's adapter index is position -
        // 2. For example, with 5 tasks, positions 2 to 6 open tasks, and position 7 and beyond are
        // skipped.
        if ((position < 2) || (position > (adapter.getCount() + 1))) {
            // The exit call comes before the early return so that each enter call is still
            // matched.
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        UserTask userTask = adapter.getItem(position - 2);
        toPage(userTask);
        NBSActionInstrumentation.onItemClickExit();
    }

    private void toPage(UserTask userTask) {
        userTask.getBehaviorId();
        // getIdentifier returns 0 when no string resource has that name, so a behavior id without
        // a matching resource opens nothing.
        int pageId = getResources().getIdentifier(userTask.getBehaviorId(), "string", getPackageName());
        if (pageId > 0) {
            String page = getResources().getString(pageId);
            // The resource value is either a class name or "className|js". The pipe is escaped
            // because split takes a regular expression.
            String[] params = page.split("\\|");

            Intent intent = new Intent();
            // params[0] must be a full class name inside this app's package, because setClassName
            // uses this context's package.
            intent.setClassName(this, params[0]);
            if(params.length == 2) {
                intent.putExtra("js", params[1]);
            }

            startActivity(intent);
        }

        // The button is tracked under a "btn_" + behavior id string whether or not a page was
        // opened above.
        int resId = getResources().getIdentifier(String.format("btn_%s", userTask.getBehaviorId()), "string", getPackageName());
        if (resId > 0) {
            track.trackButton(getResources().getString(resId));
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        ((IUserLvPresenter) iPresenter).getJobMessage();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public String getUserid() {
        return getUserInfo().user_id;
    }

    @Override
    public void setJobType(String type) {
        getJobsType().setVisibility(View.VISIBLE);
        getJobsType().setText(type);
    }

    @Override
    public void setUserTasks(ArrayList<UserTask> list) {
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getName() {
        return getString(R.string.user_lv_page);
    }

    @Override
    public String getPageId() {
        return getString(R.string.user_lv_page_id);
    }

    public View getHeader() {
        // Inflated once with no parent so it can be added as a list header.
        if (header == null) {
            header = getLayoutInflater().inflate(R.layout.layout_user_lv_header, null);
        }
        return header;
    }

    public TextView getLvName() {
        // Each header getter finds its view and sets its text only on the first call; later calls
        // return the cached view without refreshing the text.
        if (lvName == null) {
            lvName = (TextView) getHeader().findViewById(R.id.lv_name);
            UserInfo userInfo = getUserInfo();
            lvName.setText(userInfo.userScore.getLevelDesignation());
        }
        return lvName;
    }

    public TextView getLv() {
        if (lv == null) {
            lv = (TextView) getHeader().findViewById(R.id.user_lvl);
            UserInfo userInfo = getUserInfo();
            lv.setText(userInfo.userScore.getLevelName());
        }
        return lv;
    }

    public TextView getScore() {
        if (score == null) {
            score = (TextView) getHeader().findViewById(R.id.user_score);
            UserInfo userInfo = getUserInfo();
            // The leading space separates the number from the text before it.
            score.setText(String.format(" %s", userInfo.userScore.getScore()));
        }
        return score;
    }

    public TextView getNextLvMessage() {
        if (nextLvMessage == null) {
            nextLvMessage = (TextView) getHeader().findViewById(R.id.nextLvMessage);
            UserInfo userInfo = getUserInfo();
            // The lv_up_message format receives the next level name first and the remaining score
            // second.
            nextLvMessage.setText(String.format(getString(R.string.lv_up_message), userInfo.userScore.getNextLevelName(), userInfo.userScore.getScoreLeft()));
        }
        return nextLvMessage;
    }

    public TextView getNextLv() {
        if (nextLv == null) {
            nextLv = (TextView) getHeader().findViewById(R.id.nextLv);
            UserInfo userInfo = getUserInfo();
            nextLv.setText(userInfo.userScore.getNextLevelName());
        }
        return nextLv;
    }

    public TextView getCurrentLv() {
        if (currentLv == null) {
            currentLv = (TextView) getHeader().findViewById(R.id.currentLv);
            UserInfo userInfo = getUserInfo();
            currentLv.setText(userInfo.userScore.getLevelName());
        }
        return currentLv;
    }

    public ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) getHeader().findViewById(R.id.progressbar);
        }
        return progressBar;
    }

    public View getFooter() {
        if(footer == null) {
            footer = getLayoutInflater().inflate(R.layout.layout_user_lv_footer, null);
        }
        return footer;
    }

    public ListView getJoblistView() {
        if (joblistView == null) {
            // Header, footer and adapter all go on the ListView inside the pull-to-refresh widget,
            // so its own rows shift list positions.
            joblistView = getPullToRefreshListView().getRefreshableView();
        }
        return joblistView;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        if (pullToRefreshListView == null) {
            pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefreshListView);
            // Pull-to-refresh and load-more are turned off, so onResume is the only trigger for
            // loading data.
            pullToRefreshListView.setRefreshEnable(false);
            pullToRefreshListView.setLoadMoreEnable(false);
        }
        return pullToRefreshListView;
    }

    public TextView getJobsType() {
        if (jobsType == null) {
            jobsType = (TextView) getHeader().findViewById(R.id.jobsType);
        }
        return jobsType;
    }

    public TextView getIntegrationRule() {
        if (integrationRule == null) {
            integrationRule = (TextView) getFooter().findViewById(R.id.integration_rule);
            // Clicks are routed to onClick, which matches this view's id.
            integrationRule.setOnClickListener(this);
        }
        return integrationRule;
    }

    public TextView getDescriptionLv() {
        if (descriptionLv == null) {
            descriptionLv = (TextView) getFooter().findViewById(R.id.lv_desc);
            descriptionLv.setOnClickListener(this);
        }
        return descriptionLv;
    }

    public UserInfo getUserInfo(){
        if(userInfo == null){
            // Read from the app object on first use and cached in the field.
            userInfo = app.getUserInfo();
        }
        return userInfo;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded and then handed to the default handling unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
