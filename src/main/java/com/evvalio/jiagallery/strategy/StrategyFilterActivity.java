/*
 * Shows a paged list of strategies filtered by the Label passed in the start intent, with an
 * optional right-hand drawer for narrowing it to one of that label's sub-labels. Shared state
 * lives in the adapter: strategyList holds the loaded items, page index, page size and total
 * count, and filterLabels holds the query labels. onCreate builds this state and sends the first
 * request. The view methods (pageIndex, pageSize, getFilterLabels) supply each query, and
 * setStrategyList or getStrategyListFailure receive the outcome. Pull-to-refresh and picking a
 * filter both reset the page index to 0 before requesting again. Scrolling near the end requests
 * the next page.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.strategy.StrategyListResult;
import com.selsavex.android.domain.strategy.IStrategyFilterPresenter;
import com.selsavex.android.domain.strategy.StrategyFilterPresenter;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.TriangleDrawable;
import com.evvalio.jiagallery.widget.TrianglesLayout;
import com.evvalio.jiagallery.widget.VerticalDrawerLayout;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

@NBSInstrumented
public class StrategyFilterActivity extends BaseActivity implements IStrategyFilterPresenter.IStrategyFilterView{

    /**
     * Intent extra key under which getStartIntent stores the Label and onCreate reads it back.
     */
    static final String LABEL = "label";

    public NBSTraceUnit _nbs_trace;
    /**
     * Label the screen was opened with; its sub-labels fill the drawer list, and doFilter removes
     * them from the query when the "all" row is chosen.
     */
    Label label;
    ImageView backBtn;
    TextView title;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Owns strategyList and filterLabels. Most methods here read or rewrite them, so the adapter
     * must exist before any request is sent.
     */
    StrategyFilterAdapter adapter;
    IStrategyFilterPresenter presenter;
    TrianglesLayout filterLayout;
    ListView listView;
    StrategyFilterListAdapter filterListAdapter;
    VerticalDrawerLayout drawerLayout;
    PullToRefreshLayout pullToRefreshLayout;

    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Re-picking the already checked row does nothing. Any other row moves the check mark, updates
     * the tab text and starts a new first-page query. The early return still calls the exit hook,
     * so the instrumentation enter and exit calls stay paired.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // 位置移动相同，则不处理
            if(filterListAdapter.checkedPosition == position) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }

            changeItemView(parent, view, position);
            doFilter(position);
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
            // Until rows, a layout manager and an adapter exist, there is no position to measure
            // from.
            if(recyclerview.getChildCount() == 0 ||  recyclerview.getLayoutManager() == null || recyclerview.getAdapter() == null)
                return;

            View child = recyclerview.getChildAt(0);
            int currentPosition = recyclerview.getLayoutManager().getPosition(child);
            int total = recyclerview.getAdapter().getItemCount();

            // No more pages are requested once the loaded strategies reach the total the server
            // reported.
            if(adapter.strategyList.getTotalCount() <= adapter.strategyList.getStrategies().size()){
                return;
            }

            // Looks four rows past the first visible one. For example, with first visible position
            // 7 and 10 rows, 11 > 10, so the next page is fetched.
            currentPosition += 4;

            // 接近底部时加载下一页
            if (currentPosition > total && !adapter.isLoading()) {
                // The flag is set before the request, so further scroll events skip until
                // setStrategyList or getStrategyListFailure clears it.
                adapter.setLoading(true);
                presenter.getStrategyList();
                Log.d("loading more," + adapter.strategyList.getPageIndex() + " " +  adapter.strategyList.getPageSize());
            }
        }
    };

    private final PtrHandler ptrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(final PtrFrameLayout frame) {
            // With the index back at 0, pageIndex() reports the first page, and setStrategyList
            // then clears the old rows and ends the refresh animation.
            adapter.strategyList.setPageIndex(0);
            presenter.getStrategyList();
        }
    };

    public static Intent getStartIntent(Context context, Label label){
        Intent intent = new Intent(context, StrategyFilterActivity.class);
        // onCreate reads this extra with getParcelableExtra, so the label must travel as a
        // Parcelable.
        intent.putExtra(LABEL, label);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including layout inflation,
        // is inside the trace.
        NBSTraceEngine.startTracing(StrategyFilterActivity.this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_strategy_filter_acitivity);

        backBtn = (ImageView)findViewById(R.id.btn_back);
        backBtn.setOnClickListener(backListener);

        // 取得传入的标签
        label = (Label) getIntent().getParcelableExtra(LABEL);
        title = (TextView)findViewById(R.id.title);
        // Precondition: the intent must carry a label, as built by getStartIntent, because it is
        // dereferenced here without a check.
        title.setText(this.label.getName());
        filterLayout = (TrianglesLayout)findViewById(R.id.filter_tab);
        drawerLayout = (VerticalDrawerLayout)findViewById(R.id.drawer_layout);
        // 锁定菜单，禁止手势滑动
        drawerLayout.setDrawerLockMode(1);
        drawerLayout.setDrawerListener(filterLayout);
        filterLayout.setDrawerLayout(drawerLayout);
        pullToRefreshLayout = (PullToRefreshLayout) drawerLayout.findViewById(R.id.refresh_layout);
        pullToRefreshLayout.setPtrHandler(ptrHandler);
        progressBar = (JiaProgressBar)drawerLayout.findViewById(R.id.progressbar);
        // 添加筛选条件标签
        adapter = new StrategyFilterAdapter((this));
        // The base query label is a copy of the incoming label without sub-labels. doFilter keeps
        // it at index 0 and puts any chosen sub-label at index 1.
        adapter.filterLabels.add(new Label(label.getId(), label.getCategoryId(), label.getName(), null, null));
        // 列表
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAnimationCacheEnabled(false);
        // With no item animator, the range notifications in setStrategyList apply immediately,
        // without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        // 菜单列表
        listView = (ListView)findViewById(R.id.filter_list);
        listView.setOnItemClickListener(itemClickListener);
        // 创建标签列表
        if(this.label.getSubLabel()!= null && this.label.getSubLabel().size() != 0){
            filterLayout.addTabs(1);
            filterListAdapter = new StrategyFilterListAdapter();
            // The "all" entry is placed at list position 0 with id 0. doFilter treats position 0
            // as clearing the sub-label filter, so the real sub-labels start at position 1.
            Label totalLabel = new Label(0, 0, "全部" + this.label.getName(), null, null);
            filterLayout.getTabs().get(0).setIcon(new TriangleDrawable(
                    getResources().getDimensionPixelSize(R.dimen.padding_8),
                    getResources().getDimensionPixelSize(R.dimen.padding_4)
            )).setText(totalLabel.getName());
            filterListAdapter.getList().add(totalLabel);
            filterListAdapter.getList().addAll(this.label.getSubLabel());
            listView.setAdapter(filterListAdapter);
        }else{
            filterLayout.setVisibility(View.GONE);
        }
        // p层初始化时
        presenter = new StrategyFilterPresenter();
        presenter.setView(this);
        // The first request is sent only after setView, so the presenter has this activity to
        // report back to.
        presenter.getStrategyList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open filter drawer first and leaves the screen only when the drawer is
        // already closed.
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public int pageIndex() {
        return adapter.strategyList.getPageIndex();
    }

    @Override
    public int pageSize() {
        // Each request asks for five items. setStrategyList stores whatever page size the result
        // reports.
        return 5;
    }

    @Override
    public String device() {
        return Util.getDeviceId(this);
    }

    @Override
    public ArrayList<Label> getFilterLabels() {
        // Returns the live list rather than a copy, so later edits by doFilter reach the next
        // query.
        return adapter.filterLabels;
    }

    @Override
    public void setStrategyList(StrategyListResult result) {
        progressBar.setVisibility(View.GONE);
        pullToRefreshLayout.setVisibility(View.VISIBLE);
        // Taken before clearing or appending, so the range notifications below compare against
        // what the RecyclerView last displayed.
        int oldSize = adapter.getItemCount();
        // A first-page result (from creation, refresh or a new filter) replaces the rows instead
        // of appending to them, and stops the pull-to-refresh animation.
        if(result.getPageIndex() == 0){
            clearAdapter();
            pullToRefreshLayout.refreshComplete();
        }
        adapter.strategyList.getStrategies().addAll(result.getStrategies());
        // Recommendations are added only once the last page has arrived. For example, page 2 with
        // size 5 and total 14 gives (2+1)*5 = 15 >= 14, so they are appended and shown.
        if((result.getPageIndex() + 1) * result.getPageSize() >= result.getTotalCount()){
            adapter.strategyList.getRecommandStrategies().addAll(result.getRecommandStrategies());
            adapter.isShowRecommand = true;
        }else{
            adapter.isShowRecommand = false;
        }
        // 更新界面
        if(result.getPageIndex() == 0){
            adapter.notifyDataSetChanged();
        }else{
            // The last old row is reported as changed. Rows beyond the old end, including
            // recommendations, are reported as inserted.
            int newSize = adapter.getItemCount();
            adapter.notifyItemChanged(oldSize - 1);
            if(newSize > oldSize){
                adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
            }else if(newSize < oldSize){
                adapter.notifyItemRangeRemoved(newSize, oldSize - newSize);
            }
            adapter.setLoading(false);
        }
        // Stores the following page number. After page 2, pageIndex() returns 3 for the next
        // scroll-triggered request. The stored total also drives the stop check in the scroll
        // listener.
        adapter.strategyList.setPageIndex(result.getPageIndex() + 1);
        adapter.strategyList.setTotalCount(result.getTotalCount());
        adapter.strategyList.setPageSize(result.getPageSize());
    }

    @Override
    public void getStrategyListFailure() {
        progressBar.setVisibility(View.GONE);
        adapter.setLoading(false);
        pullToRefreshLayout.refreshComplete();
        pullToRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getName() {
        return getString(R.string.strategy_filter_list_page);
    }

    @Override
    public String getPageId() {
        return getString(R.string.strategy_filter_list_page_id);
    }

    @Override
    protected Attachment setObjectInfo(Attachment attachment) {
        // The action name is put on the attachment before the base class adds its own page
        // information.
        attachment.putAction("攻略筛选页");
        return super.setObjectInfo(attachment);
    }

    /**
     * Empties both strategies and recommendations. Page index, size and total are left for
     * setStrategyList to overwrite afterwards.
     */
    private void clearAdapter(){
        adapter.strategyList.getStrategies().clear();
        adapter.strategyList.getRecommandStrategies().clear();
    }

    /**
     * Position 0 (the "all" row) removes every sub-label of the base label, leaving only the base
     * label. Any other position replaces index 1. For example, [base, A] becomes [base, B] when B
     * is picked. getItem counts the "all" row, so position 1 is the first sub-label. Both paths
     * then request the first page.
     */
    private void doFilter(int position){
        if(position == 0){
            adapter.filterLabels.removeAll(label.getSubLabel());
        }else{
            if(adapter.filterLabels.size() > 1)
                adapter.filterLabels.remove(1);
            adapter.filterLabels.add(1, filterListAdapter.getItem(position));
        }
        adapter.strategyList.setPageIndex(0);
        presenter.getStrategyList();
    }

    /**
     * A ListView only has child views for visible rows, so the old checked row is unmarked only
     * when it is on screen. Its child index is relative to the first visible row: with first
     * visible 3 and checked 5, child 2 is used. Then the tab text is updated and the drawer
     * closes.
     */
    private void changeItemView(AdapterView<?> parent, View view, int position){
        int first = parent.getFirstVisiblePosition();
        int last = parent.getLastVisiblePosition();
        if(filterListAdapter.checkedPosition >= first && filterListAdapter.checkedPosition <= last){
            View child = parent.getChildAt(filterListAdapter.checkedPosition -first);
            setItemView(child, false);
        }
        setItemView(view, true);
        filterListAdapter.checkedPosition = position;
        if(filterLayout.getTabs() != null && filterLayout.getTabs().size() > 0)
            filterLayout.getTabs().get(0).setText(((Label)parent.getAdapter().getItem(position)).getName());
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    private void setItemView(View view, boolean isChecked){
        // Relies on each drawer row view carrying a StrategyFilterListAdapter.ViewHolder as its
        // tag.
        StrategyFilterListAdapter.ViewHolder holder = (StrategyFilterListAdapter.ViewHolder)view.getTag();
        holder.select.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        holder.name.setSelected(isChecked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides only wrap the superclass call in instrumentation hooks: the
        // begin hook runs before the superclass call and the end hook after it.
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
