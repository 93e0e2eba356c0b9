/*
 * Shows a daily screen with today's date, a vote control and a three-column grid of up to nine
 * picture thumbnails. onCreate binds the views and toolbar buttons, initViews configures the grid,
 * and initData asks an InspirationAlbumPresenter for recommended pictures while a progress
 * indicator shows. The presenter answers through setResponse, which hides the progress and fills
 * the vote control and grid. Tapping a tile opens that picture, and the toolbar's right button
 * leads to favourites or to a login or phone-binding step.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.DailyRecmdResult;
import com.selsavex.android.data.entity.PictureInfo;
import com.selsavex.android.data.entity.base.VoteEntity;
import com.selsavex.android.domain.inspiration.IinspirationAlbumPresenter;
import com.selsavex.android.domain.inspiration.InspirationAlbumPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapablePicActivity;
import com.evvalio.jiagallery.home.fragment.mine.dialog.BindPhoneWarningDialog;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.collection.CollectionActivity;
import com.evvalio.jiagallery.utils.DateUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.view.VoteView1;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.Date;

@NBSInstrumented
public class DailyRecmdActivity extends BaseActivity implements IinspirationAlbumPresenter.IinspirationAlbumView {

    public NBSTraceUnit _nbs_trace;
    public TextView dataTv;
    public RecyclerView picsSection;
    public VoteView1 approveStatusImg;
    IinspirationAlbumPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end hook closes the method, so all
        // setup falls between them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_daily_recmd);
        dataTv = (TextView) findViewById(R.id.date_tv);
        picsSection = (RecyclerView) findViewById(R.id.pics_section);
        approveStatusImg = (VoteView1) findViewById(R.id.approve_status_img);
        findViewById(R.id.layout_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.layout_toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toFavorites();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // initViews runs first so the grid has its layout manager and spacing before any response
        // sets an adapter.
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, DailyRecmdActivity.class);
        return intent;
    }

    /**
     * Routes by account state. A logged-out user goes to the login screen, and a logged-in user
     * without a phone gets BindPhoneWarningDialog. Only a user with both reaches
     * CollectionActivity.
     */
    public void toFavorites() {
        if (!MainApplication.getInstance().getLoginStatus()) {
            startActivity(LoginActivity.getStartIntent(getContext()));
        } else {
            if (!MainApplication.getInstance().hasPhone()) {
                new BindPhoneWarningDialog().show(getSupportFragmentManager().beginTransaction(),null);
            } else {
                startActivity(new Intent(getContext(), CollectionActivity.class));
            }
        }
    }

    protected void initViews() {
        picsSection.setLayoutManager(new GridLayoutManager(this, 3));
        picsSection.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Gap size in pixels, computed once from 5.0F via Util.dip2px.
            private int space = Util.dip2px(getContext(), 5.0F);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                int position = parent.getChildLayoutPosition(view);
                if (layoutManager != null) {
                    // Each cell gives up spanSpace = space*(n-1)/n across its left and right
                    // sides, so all columns shrink equally. With n = 3 and space = 15 px,
                    // spanSpace is 10. Column 0 gets left 0 and right 10, column 1 gets 5 and 5,
                    // and column 2 gets 10 and 0. Each column loses 10 px and both gaps are 15 px.
                    int spanIndex = position % layoutManager.getSpanCount();
                    int top = 0;
                    // Only rows after the first get a top gap, so the grid starts flush with its
                    // container. No cell gets a bottom gap.
                    if (position >= layoutManager.getSpanCount()) {
                        top = space;
                    }
                    float spanSpace = space * 1.0F * (layoutManager.getSpanCount() - 1) / layoutManager.getSpanCount();
                    int left = spanIndex == 0 ? 0 : spanIndex == layoutManager.getSpanCount() - 1 ? Math.round(spanSpace) : Math.round(spanSpace / 2);
                    int right = spanIndex == 0 ? Math.round(spanSpace) : spanIndex == layoutManager.getSpanCount() - 1 ? 0 : Math.round(spanSpace / 2);
                    int bottom = 0;
                    outRect.set(left, top, right, bottom);
                }
            }
        });
        picsSection.setHasFixedSize(true);
    }

    protected void initData() {
        // Shows the device's current date as yyyy-MM-dd, not a date taken from the result.
        dataTv.setText(DateUtil.ConverToString(new Date(), "yyyy-MM-dd"));
        mPresenter = new InspirationAlbumPresenter(this);
        // The presenter holds this activity as its view and calls back into setResponse. The
        // progress shown next stays up until that call hides it.
        mPresenter.getRecommendPictures();
        showProgress();
    }

    @Override
    public void setResponse(Object response) {
        hideProgress();
        // The response is cast straight to DailyRecmdResult, so the presenter must deliver that
        // type here.
        final DailyRecmdResult result = (DailyRecmdResult) response;
        // The vote control is set up from the result's hasSupported flag, the result id as a
        // string and the current user id.
        approveStatusImg.initView(new VoteEntity(0,
                result.isHasSupported(),
                "23",
                result.getId() + "",
                MainApplication.getInstance().getUserId_2()));
        // At most nine records are shown: subList(0, min(9, size)) takes 9 of 20 records but all 4
        // of 4, and an empty list leaves an empty grid.
        picsSection.setAdapter(new BaseQuickAdapter<PictureInfo, BaseViewHolder>(R.layout.item_gallery_recommond, result.getRecords().subList(0, Math.min(9, result.getRecords().size()))) {
            @Override
            protected void convert(BaseViewHolder helper, final PictureInfo item) {
                // Each tile's height is a third of the screen width minus Util.dip2px(36). For a
                // 1080 px screen where that call gives 108 px, (1080 - 108) / 3 = 324 px.
                int width = Math.round((DailyRecmdActivity.this.getResources().getDisplayMetrics().widthPixels - Util.dip2px(DailyRecmdActivity.this.getContext(), 36.0F)) / 3.0F);
                final ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
                lp.height = width;
                helper.itemView.setLayoutParams(lp);
                JiaSimpleDraweeView img = (JiaSimpleDraweeView) helper.getView(R.id.img);
                img.setImageUrl(item.getThumb());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Opens the tapped picture with its id, category id, label id and label
                        // name, passes an empty string as the second argument and sets
                        // Only_One_Pic to true.
                        Intent intent = SnapablePicActivity.getStartIntent(mContext, item.getId() + "", "", item.getCategoryId() + "", item.getLabelId() + "", item.getLabelName());
                        intent.putExtra("Only_One_Pic", true);
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_daily_recommend";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the remaining lifecycle overrides only report events to the instrumentation
        // hooks around the superclass call and add no behaviour of their own.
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
