/*
 * Pages horizontally through design cases, one card per case id, with a PagerSnapHelper on a
 * RecyclerView. The id list starts from the launch intent and grows at either end through
 * addDataToLast and addDataToFirst. A CaseSwitchEvent from the event bus scrolls to its case or
 * appends it. A scroll listener sums horizontal offsets into a page index, maps that to an id
 * relative to the first case, and tracks the current case and source key. A capped history of
 * loaded DesignCase objects lets callers take back a case by id.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.events.CaseSwitchEvent;
import com.evvalio.jiagallery.event.CaseDetailFinishEvent;
import com.evvalio.jiagallery.home.fragment.mine.events.OpenPushEvent;
import com.evvalio.jiagallery.widget.recycler.BetterRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class SnapableActivity extends BaseActivity {

    private static final String DESIGN_CASE_ID_KEY = "design_case_id";
    private static final String PIC_CLICK_ITEM = "pic_clicked_item";

    public NBSTraceUnit _nbs_trace;

    /**
     * The picture index travels with the case id and becomes the start position of the first card
     * bound.
     */
    public static Intent getStarIntent(Context context, String caseID, int picClickedItem) {

        Intent intent = new Intent();
        intent.setClass(context, SnapableActivity.class);
        intent.putExtra(DESIGN_CASE_ID_KEY, caseID);
        intent.putExtra(PIC_CLICK_ITEM, picClickedItem);

        return intent;
    }

    /**
     * Picture index for the next card bound. convert resets it to 0 after one use.
     */
    private int startPos = 0;
    /**
     * 设计案例id
     */
    private String firstCaseId;
    /**
     * 当前显示的案例Id
     */
    private String currCaseId;

    /**
     * Source tag passed to each card. It becomes "slide" on a page change and a fixed quote tag on
     * a case switch event.
     */
    private String sourceKey = "";
    private int MaxLen = 100;
    /**
     * Newest-first cache of loaded cases, kept at MaxLen entries or fewer.
     */
    private ArrayList<DesignCase> history = new ArrayList<>(MaxLen);
    /**
     * Case ids in display order. The adapter uses this list directly, so every change must be
     * followed by a notify call.
     */
    private ArrayList<String> data = new ArrayList<>();


    /**
     * 当前屏幕滚动到的位移
     */
    private int scrollX = 0;
    private int pageIndex = 0;

    /**
     * Ids added through the add methods that have not yet become the current case.
     */
    private ArrayList<String> preLoads = new ArrayList<>();
    private BetterRecyclerView recyclerView;
    private BaseQuickAdapter mAdapter;
    /**
     * Page width used to turn the summed scroll offset into a page index.
     */
    private int screenWidth;


    @Override
    protected String getObjectId() {
        return firstCaseId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapable);
        EventBus.getDefault().register(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        Intent intent = getIntent();
        if (intent != null) {
            // Both the named extra and a plain "data" extra are accepted. If both are present,
            // both are appended and the "data" value becomes firstCaseId.
            if (!TextUtils.isEmpty(intent.getStringExtra(DESIGN_CASE_ID_KEY))) {
                firstCaseId = intent.getStringExtra(DESIGN_CASE_ID_KEY);
                data.add(firstCaseId);
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("data"))) {
                firstCaseId = intent.getStringExtra("data");
                data.add(firstCaseId);
            }

            if (!TextUtils.isEmpty(intent.getStringExtra("source_key"))) {
                sourceKey = intent.getStringExtra("source_key");
            }
            startPos = intent.getIntExtra(PIC_CLICK_ITEM, 0);
        }

        recyclerView = (BetterRecyclerView) findViewById(R.id.recycler_view);
        mAdapter = getAdapter();
        recyclerView.setAdapter(mAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        new Attachment().putEntity("design_case_detail").putObjectId((currCaseId == null) ? firstCaseId : currCaseId);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled reports only deltas, so the offset is summed. Integer division then
                // gives the page: on a 1080 px screen, a total of 2200 px is page 2. Java
                // truncates toward zero, so -500 px is still page 0.
                scrollX += dx;
                int pageIndex = scrollX / screenWidth;
                // 滚动到下一个item
                if (SnapableActivity.this.pageIndex != pageIndex) {
                    SnapableActivity.this.pageIndex = pageIndex;
                    // Pages count from firstCaseId's slot. If firstCaseId sits at index 1 after an
                    // addDataToFirst, page 1 targets index 2 and page -1 targets index 0.
                    int index = data.indexOf(firstCaseId);
                    if (index > -1) {
                        int target = index + pageIndex;
                        // The bounds check keeps a scroll past either end from reading outside the
                        // id list.
                        if (target > -1 && target < data.size()) {
                            String nextId = data.get(target);
                            // currCaseId changes only when the target id differs from it.
                            if (!nextId.equals(currCaseId)) {
                                // 当前预览的案例
                                final Attachment attachment = new Attachment().putEntity("design_case_detail").putObjectId((currCaseId == null) ? firstCaseId : currCaseId);
                                if (!TextUtils.isEmpty(sourceKey)) {
                                    attachment.put("source_key", sourceKey);
                                }
                                currCaseId = nextId;
                            }
                            // sourceKey becomes "slide" on every page change, even if the id is
                            // unchanged.
                            sourceKey = "slide";
                            // Once a case has been shown, it leaves the preload list.
                            if (preLoads.indexOf(currCaseId) > -1) {
                                preLoads.remove(currCaseId);
                            }

                        }
                    }
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a new case id resets the pager. The list shrinks to that one id and scroll tracking
        // restarts at page 0.
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra(DESIGN_CASE_ID_KEY))) {
                String firstCaseId2 = intent.getStringExtra(DESIGN_CASE_ID_KEY);
                firstCaseId = firstCaseId2;
                currCaseId = null;
                scrollX = 0;
                pageIndex = 0;

                data.clear();
                data.add(0, firstCaseId2);
                mAdapter.notifyDataSetChanged();
            }

            if (!TextUtils.isEmpty(intent.getStringExtra("source_key"))) {
                sourceKey = intent.getStringExtra("source_key");
            }
            // The new picture index applies to the next card bound.
            startPos = intent.getIntExtra(PIC_CLICK_ITEM, 0);
        }
    }

    private BaseQuickAdapter getAdapter() {
        // Each card is reset before it gets its id, so a recycled card drops the previous case. It
        // is then handed the pending start position, which only the first bind receives.
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_casefragment, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                CaseDetailCardView caseView = (CaseDetailCardView) helper.getView(R.id.case_view);
                caseView.resetView();
                caseView.setParams(item, startPos, sourceKey);
                startPos = 0;


            }
        };
    }


    public void addDataToLast(final String case_id) {
        // The change is posted to a Handler on the calling thread's looper, so it runs after the
        // current work. Ids already in the list are ignored.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!data.contains(case_id)) {
                    data.add(case_id);
                    preLoads.add(case_id);
                    mAdapter.notifyItemInserted(data.size() - 1);


                    // hot fix 更新itemview.不然里面控件显示不出来
                    try {
                        // Both scrolls go through onScrolled and cancel out in scrollX. Any
                        // exception is only printed.
                        recyclerView.scrollBy(1, 0);
                        recyclerView.scrollBy(-1, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public void addDataToFirst(final String case_id) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!data.contains(case_id)) {
                    // Inserting at index 0 moves every existing id up one slot. The scroll
                    // listener finds firstCaseId's new index through indexOf.
                    data.add(0, case_id);
                    preLoads.add(case_id);
                    mAdapter.notifyItemRangeInserted(0, 1);


                    // hot fix 更新itemview.不然里面控件显示不出来
                    try {
                        recyclerView.scrollBy(-1, 0);
                        recyclerView.scrollBy(1, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Takes a case out of the cache. A match is removed as it is returned, so a second call with
     * the same id returns null until addHistory adds it again. The loop breaks right after the
     * removal, so iteration stops once the list has changed.
     */
    public synchronized DesignCase findCaseById(String case_id) {
        if (TextUtils.isEmpty(case_id) || history.isEmpty()) {
            return null;
        }
        DesignCase match = null;
        for (DesignCase item : history) {
            if (item != null && item.getId().equals(case_id)) {
                match = item;
                history.remove(match);
                break;
            }
        }
        return match;
    }

    public synchronized void addHistory(DesignCase designCase) {
        // New cases go to the front, and contains skips ones that equal a cached case. Trimming
        // removes from the tail: with MaxLen 100, a 101st entry drops index 100, the oldest.
        if (designCase != null && designCase.getId() != null && !history.contains(designCase)) {
            history.add(0, designCase);
            while (history.size() > MaxLen) {
                history.remove(MaxLen);
            }
        }
    }

    @Override
    public void finish() {
        // OpenPushEvent is posted before the activity finishes.
        EventBus.getDefault().post(new OpenPushEvent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The event carries this instance's hashCode so receivers can tell which screen ended.
        EventBus.getDefault().post(new CaseDetailFinishEvent(hashCode()));
        super.onDestroy();
        scrollX = 0;
        // The adapter is detached and the subscriber unregistered after the superclass teardown.
        recyclerView.setAdapter(null);
        EventBus.getDefault().unregister(this);
    }


    private void scrollToPage(String case_id) {
        // A known id is smooth-scrolled to. An unknown id is appended through a posted task, so no
        // scroll to it happens here.
        if (case_id == null || data == null || recyclerView == null) return;
        int index = data.indexOf(case_id);
        if (index >= 0) {
            recyclerView.smoothScrollToPosition(index);
        } else {
            addDataToLast(case_id);
        }
    }

    @Subscribe
    public void onEvent(Object event) {
        if (event != null && event instanceof CaseSwitchEvent) {
            CaseSwitchEvent caseSwitchEvent = (CaseSwitchEvent) event;

            if (!TextUtils.isEmpty(caseSwitchEvent.getNextId())) {
                scrollToPage(caseSwitchEvent.getNextId());
                sourceKey = "design_case_image_view_quote";
            }
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_design_case_detail";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the performance monitor's state tracker before the
        // superclass call.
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
