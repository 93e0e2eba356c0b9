/*
 * Shows a paged list of WholeHouseDiaryBean entries for one label in a pull-to-refresh
 * RecyclerView. Every load, whether the first one in onCreate, a pull to refresh or a load-more
 * request, sends JSON built from label, user id, pageIndex and PAGE_SIZE to the presenter. The
 * presenter answers through setWholeHouseDiaryList or onApiFailed. pageIndex is shared state: a
 * refresh resets it to 0, and it moves forward only after a full page arrives. On page 0 the list
 * is rebuilt with the diary passed in the intent, if any, placed first, and any record with the
 * same id is skipped on every page.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.adapter.WholeHouseDiaryListAdapter;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.selsavex.android.data.entity.diary.WholeHouseDiaryBean;
import com.selsavex.android.data.entity.diary.WholeHouseDiaryResult;
import com.selsavex.android.domain.diary.WholeHouseDiaryPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Whole-house diaries (全屋日记) under one label, page by page. Opened with a label from the
 * recommendation rows, or with "全部" right after publishing, when the new diary is shown first.
 */
public class WholeHouseDiaryListActivity extends BaseActivity implements WholeHouseDiaryPresenter.IWholeHouseDiaryListView,
        PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String EXTRA_LABEL = "extra_label";
    private static final String EXTRA_DIARY = "extra_diary";
    /**
     * A reply with fewer records than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private String label;
    /**
     * Parsed from the intent's JSON extra. It is null when the screen is opened with only a label.
     */
    private WholeHouseDiaryBean newDiary;
    private PullToRefreshLayout refreshLayout;
    private WholeHouseDiaryListAdapter adapter;
    /**
     * Passed to the adapter in onCreate. The code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private final ArrayList<WholeHouseDiaryBean> list = new ArrayList<>();
    private WholeHouseDiaryPresenter presenter;
    /**
     * The zero-based page to request next.
     */
    private int pageIndex = 0;

    public static Intent getStartIntent(Context context, String label) {
        Intent intent = new Intent(context, WholeHouseDiaryListActivity.class);
        intent.putExtra(EXTRA_LABEL, label);
        return intent;
    }

    /**
     * @param diary the diary just published, shown on top of the list
     */
    public static Intent getStartIntent(Context context, String label, WholeHouseDiaryBean diary) {
        Intent intent = getStartIntent(context, label);
        // The bean travels as a JSON string and is parsed back in onCreate, so the list shows a
        // new object built from it.
        intent.putExtra(EXTRA_DIARY, JSON.toJSONString(diary));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_public);
        label = getIntent().getStringExtra(EXTRA_LABEL);
        String diaryJson = getIntent().getStringExtra(EXTRA_DIARY);
        newDiary = diaryJson == null ? null : JSON.parseObject(diaryJson, WholeHouseDiaryBean.class);
        ((TextView) findViewById(R.id.tv_title)).setText(label);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WholeHouseDiaryListAdapter(list);
        // Registers this activity for load-more callbacks on this RecyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        presenter = new WholeHouseDiaryPresenter(this);
        // Only the first load shows the progress. Every reply or failure hides it again.
        showProgress();
        presenter.getWholeHouseDiaryList(getJson());
    }

    /**
     * {"target_label","user_id","page_index","page_size"}
     */
    private String getJson() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("target_label", label);
        params.put("user_id", MainApplication.getInstance().getUserId_2());
        params.put("page_index", pageIndex);
        params.put("page_size", PAGE_SIZE);
        // For example, label "全部" on the second page gives target_label 全部, page_index 1 and
        // page_size 10. The key order follows the HashMap, not the order of the put calls.
        return Util.objectToJson(params);
    }

    @Override
    public void setWholeHouseDiaryList(WholeHouseDiaryResult result) {
        hideProgress();
        // Runs for every reply, so both the pull-to-refresh header and the first-load progress end
        // here, whichever of them started the load.
        refreshLayout.refreshComplete();
        // Page 0 means either the first load or a refresh, so the earlier rows are dropped and the
        // new diary, if any, goes back on top.
        if (pageIndex == 0) {
            list.clear();
            if (newDiary != null) {
                list.add(newDiary);
            }
        }
        if (result.getRecords() != null) {
            for (WholeHouseDiaryBean bean : result.getRecords()) {
                // The diary just published may come back in the first page too.
                if (newDiary == null || bean.getDiaryId() != newDiary.getDiaryId()) {
                    list.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // With 10 records, load more completes and pageIndex moves on. With 7 records or none,
        // loadMoreEnd marks the end of the list. The check counts the raw records, so a skipped
        // duplicate still counts toward the page size.
        if (result.getRecords() == null || result.getRecords().size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
            // pageIndex advances only here, so after a failure the next load-more asks for the
            // same page again.
            pageIndex++;
        }
    }

    @Override
    public void onApiFailed() {
        hideProgress();
        refreshLayout.refreshComplete();
        // Runs for any failed load, including the first load and a refresh.
        adapter.loadMoreFail();
        showFailedToast();
    }

    @Override
    public void showFailedToast() {
        ToastUtil.showToast(this, getString(R.string.failed_to_contact));
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current pageIndex, which is already one past the last full page.
        presenter.getWholeHouseDiaryList(getJson());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when the content can no longer scroll up, as PtrDefaultHandler
        // checks.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // pageIndex is reset before the JSON is built, so the request asks for page 0 and the
        // reply rebuilds the list.
        pageIndex = 0;
        presenter.getWholeHouseDiaryList(getJson());
    }

    @Override
    protected void onDestroy() {
        presenter.clean();
        super.onDestroy();
    }
}
