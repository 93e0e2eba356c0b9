/*
 * Shows the current user's released pictures in a four-column grid and returns the URL of the
 * tapped one to the caller. onCreate builds the adapter on the empty urlList, then getImageList
 * requests the first page of up to 30 records; on success the records are appended to that same
 * list and the adapter is told to redraw. Tapping an item sets RESULT_OK with the URL under
 * EXTRA_URL and finishes, while cancel finishes without a result.
 */
package com.evvalio.jiagallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.selsavex.android.data.entity.ImageListResult;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ReleasedImageListActivity extends BaseActivity implements View.OnClickListener{
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ReleasedImageListActivity.class);
        return intent;
    }

    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    private int itemWidth;
    /**
     * Shared with the adapter as its data list, so appending here and calling notifyDataSetChanged
     * is how new records appear.
     */
    private List<Picture> urlList;
    /**
     * Result key under which the chosen picture's URL is returned.
     */
    public static final String EXTRA_URL = "extra_url";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_released_image_list);
        // Created before initViews because the adapter is built on this list.
        urlList = new ArrayList<>();
        initViews();
        getImageList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Screen width minus padding_6, split into four columns; for example, 1080 pixels with 24
        // pixels of padding gives (1080 - 24) / 4 = 264.
        itemWidth = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.padding_6)) / 4;
        adapter = new BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.grid_pick_photo_item_layout, urlList) {
            @Override
            protected void convert(BaseViewHolder helper, Picture item) {
                JiaSimpleDraweeView jiaSimpleDraweeView = helper.getView(R.id.row_image);
                // Passes the square cell size along with the URL.
                jiaSimpleDraweeView.setImageUrl(item.getUrl(), itemWidth, itemWidth);
            }
        };
        recyclerView.setAdapter(adapter);
        // The adapter shows this while urlList is empty, including when the request fails or
        // returns no records.
        adapter.setEmptyView(R.layout.layout_empty_released_pictures, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes urlList directly because the adapter shares the same list.
                Picture picture = urlList.get(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_URL, picture.getUrl());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Sends page 0 with a page size of 30 for the current user as JSON; progress is shown before
     * the request and hidden in both callbacks.
     */
    private void getImageList() {
        showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", app.getUserId_2());
        map.put("page_index", 0);
        map.put("page_size", 30);
        RequestUtil.getReleasedImageList(Util.objectToJson(map), new CallBack<ImageListResult>() {
            @Override
            public void onSuccess(ImageListResult result) {
                hideProgress();
                // No records leaves the list empty, so the empty view stays.
                if (result.getRecords() == null || result.getRecords().isEmpty()) {
                    return;
                }
                urlList.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Object error) {
                hideProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            case R.id.cancel_btn:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NonNull
    @Override
    public String getPageId() {
        return "final_diary_cover_selected_page";
    }

    /**
     * This override and the lifecycle overrides after it only wrap the superclass calls in the
     * instrumentation hooks.
     */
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
