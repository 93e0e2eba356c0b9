/*
 * Shows a scrolling screen under a collapsing app bar, with a header containing a horizontal strip
 * of twelve fixed images and three empty list rows below it. onCreate first sets up the status-bar
 * spacer, then initView wires up the views and the app-bar listener, and then initAdapter builds
 * the header and the list. That order matters because the header is inflated against
 * mRecyclerView. As the app bar expands or collapses, the back icon and the title colour switch
 * between light and dark. The back button closes the screen, and the "go next" view opens
 * CustomMadeStepActivity.
 */
package com.evvalio.jiagallery;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.custommade.CustomMadeStepActivity;
import com.evvalio.jiagallery.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化推荐设计界面
 */
@NBSInstrumented
public class TestActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private TextView mUserName;
    private ImageButton mImgBack;
    private RecyclerView mRecyclerView;
    BaseQuickAdapter mAdapter;
    /**
     * Holds only placeholder objects; the rows render their layout as-is because convert binds
     * nothing.
     */
    List<Object> mList;
    private AppBarLayout mAppBarLayout;
    private final int APPBARL_STATUS_FOLD = 0;
    private final int APPBARL_STATUS_DEVELOP = 1;
    /**
     * Last known app-bar state. It only changes at the fully expanded or fully collapsed
     * positions, so offsets in between keep the previous value.
     */
    private int appbar_status = APPBARL_STATUS_FOLD;
    private View tranBar;
    /**
     * Drawable resource ids for the header strip. initImgData appends to this list without
     * clearing it, so it holds twelve entries only while getHeardView runs just once.
     */
    List<Integer> integerList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_design_for_me);
        tranBar = findViewById(R.id.tranbar);
        // From Android M onward the status bar is hidden and the spacer view is shown to take its
        // place; on older versions the spacer is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        } else {
            tranBar.setVisibility(View.GONE);
        }
        initView();
        initAdapter();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Must run after initView has set mRecyclerView, which is used as the parent for layout params
     * during inflation; it is not attached because attachToRoot is false.
     */
    private View getHeardView() {
        initImgData();
        View heardView = getLayoutInflater().inflate(R.layout.layout_recommend_design_content1_test,
                mRecyclerView, false);
        RecyclerView sv2 = (RecyclerView) heardView.findViewById(R.id.sv2);
        // Turns off nested scrolling on the inner list so it does not take scroll gestures from
        // the outer list and the collapsing app bar.
        sv2.setNestedScrollingEnabled(false);
        sv2.setAdapter(new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_test, integerList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Integer integer) {
                // Each item is a drawable id, put directly into the row's ImageView.
                baseViewHolder.setImageResource(R.id.img, integer);
            }
        });
        return heardView;
    }

    private void initImgData() {
        integerList.add(R.drawable.img_recommend_design_hz_1);
        integerList.add(R.drawable.img_recommend_design_hz_2);
        integerList.add(R.drawable.img_recommend_design_hz_3);
        integerList.add(R.drawable.img_recommend_design_hz_4);
        integerList.add(R.drawable.img_recommend_design_hz_5);
        integerList.add(R.drawable.img_recommend_design_hz_6);
        integerList.add(R.drawable.img_recommend_design_hz_7);
        integerList.add(R.drawable.img_recommend_design_hz_8);
        integerList.add(R.drawable.img_recommend_design_hz_9);
        integerList.add(R.drawable.img_recommend_design_hz_10);
        integerList.add(R.drawable.img_recommend_design_hz_11);
        integerList.add(R.drawable.img_recommend_design_hz_12);
    }

    private void initAdapter() {
        mList = new ArrayList<>();
        mList.add(new Object());
        mList.add(new Object());
        mList.add(new Object());
        mAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_recommend_designer_case_list, mList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Object o) {
            }
        };
        // The header must be added before the adapter is set, so it sits at position 0 above the
        // three placeholder rows.
        mAdapter.addHeaderView(getHeardView());

        mRecyclerView.setAdapter(mAdapter);
        // Scrolls to the top twice, now and again after 200 ms, so the list still starts at the
        // header once layout has settled.
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(0);
            }
        }, 200);
    }

    private void initView() {
        mUserName = (TextView) getView(R.id.tv_user_name);
        mImgBack = (ImageButton) getView(R.id.ibtn_back);
        getView(R.id.go_next).setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mRecyclerView = (RecyclerView) getView(R.id.recycler_view);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and goes down to
                // -totalScrollRange when it is collapsed. With a range of 300, for example, an
                // offset of -300 means folded, while -150 leaves the status unchanged.
                if (verticalOffset == 0) {
                    appbar_status = APPBARL_STATUS_DEVELOP;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    appbar_status = APPBARL_STATUS_FOLD;
                }
                // Runs on every offset callback, so the icon and colour are set again even when
                // the status has not changed.
                checkAppBarStatus(appbar_status);
            }
        });
    }


    /**
     * Expanded uses the white back icon and white title, and folded uses the black icon and dark
     * grey title. Any other value changes nothing.
     */
    private void checkAppBarStatus(int status) {
        switch (status) {
            case APPBARL_STATUS_DEVELOP:
                mImgBack.setImageResource(R.drawable.icon_back_while);
                mUserName.setTextColor(getResources().getColor(R.color.white));
                break;
            case APPBARL_STATUS_FOLD:
                mImgBack.setImageResource(R.drawable.icon_back_black);
                mUserName.setTextColor(getResources().getColor(R.color.color_333333));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the two views registered in initView reach here; any other id does nothing, but the
        // tracing exit still runs.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.go_next:
                startActivity(new Intent(this, CustomMadeStepActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    @NonNull
    public String getPageId() {
        // Returns a fixed id rather than the class name, so this screen reports itself under that
        // name.
        return "RecommendDesignForMeActivity";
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
