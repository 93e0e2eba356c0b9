/*
 * Lists collections in a two-column staggered grid, ten per page, and each tile opens
 * ShowHomeSpecialDetailActivity for its id. onCreate builds the title bar and the adapter, then
 * has the presenter fetch page 0 using getSearchParams. Later pages are requested from the
 * adapter's load-more callback. The presenter reports back through setCollectionActiviestList,
 * which replaces or extends the rows and moves PAGE_INDEX on, or through onApiFailed. Either
 * callback hides the progress dialog shown at start.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.CollectionActivityEntity;
import com.selsavex.android.data.entity.showhome.CollectionActivityResult;
import com.selsavex.android.domain.showhome.CollectionActiviestListPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.loadmore.LoadMoreView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class ShowHomeSpecialListActivity extends BaseActivity implements CollectionActiviestListPresenter.ICollectionActiviestListView {

    public NBSTraceUnit _nbs_trace;
    public RecyclerView mRecyclerView;
    private BaseQuickAdapter<CollectionActivityEntity, BaseViewHolder> mQuickAdapter;
    private CollectionActiviestListPresenter mPresenter;

    Map<String, Object> params = new HashMap<>();

    /**
     * The next page to request. Only a successful response advances it, so after a failure the
     * same page is requested again.
     */
    public int PAGE_INDEX = 0;
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ShowHomeSpecialListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // setCollectionActiviestList or onApiFailed hides this progress dialog, depending on how
        // the first request ends.
        showProgress();
        setContentView(R.layout.activity_recycler_only);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setBackgroundResource(R.color.white);

        findViewById(R.id.top_bar).setBackgroundResource(R.color.white);
        findViewById(R.id.title_bar_divide).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("晒家专辑");
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.ibtn_right).setBackgroundResource(R.drawable.icon_share_black);
        findViewById(R.id.ibtn_right).setVisibility(View.GONE);
        mQuickAdapter = getSpecialAdapter();
        mQuickAdapter.setLoadMoreView(new CsLoaderMoreView());
        // The listener reads mPresenter when it fires, not when it is set, so assigning the
        // presenter further down is enough.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getCollectionActiviestList(getSearchParams());
            }
        });
        mQuickAdapter.bindToRecyclerView(mRecyclerView);

        //设置瀑布流
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(24);
        // Gives each tile 24 px on every side; the first row gets a 60 px top instead, as set in
        // SpacesItemDecoration.
        mRecyclerView.addItemDecoration(itemDecoration);
        // Padding is in raw pixels: 14 on the left, 18 on the right, 20 at the bottom and none on
        // top.
        mRecyclerView.setPadding(14, 0, 18, 20);

        // The presenter is built only after the adapter is bound, because its result callback
        // writes straight into mQuickAdapter.
        mPresenter = new CollectionActiviestListPresenter(this);
        mPresenter.getCollectionActiviestList(getSearchParams());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private BaseQuickAdapter<CollectionActivityEntity, BaseViewHolder> getSpecialAdapter() {
        return new BaseQuickAdapter<CollectionActivityEntity, BaseViewHolder>(R.layout.item_showhome_speciallist, new ArrayList()) {

            @Override
            protected void convert(BaseViewHolder helper, final CollectionActivityEntity item) {
                if (item != null) {
                    JiaSimpleDraweeView coverView = ((JiaSimpleDraweeView) helper.getView(R.id.cover_image));
                    // Loads the cover with a fixed size of 378 by 504 passed to the image view.
                    coverView.setImageUrl(item.getCoverImageUrl(), 378, 504);

                    helper.setText(R.id.special_title, item.getTitle());
                    helper.setText(R.id.sub_title, item.getmSubTitle());
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The numeric id becomes a String by joining it with an empty string,
                            // and source_key "show_list" is added as an extra. The click is then
                            // recorded under final_diary_click.
                            Intent intent = ShowHomeSpecialDetailActivity.getStartIntent(mContext, item.getId() + "");
                            intent.putExtra("source_key", "show_list");
                            startActivity(intent);
                            track.trackButton("final_diary_click");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // A reward status of -1 or below passes false to setGone for the label. Any
                    // higher value passes true and picks the text: 1 gets the first wording, and
                    // every other value, such as 0, gets the second.
                    if (item.getRewardStatus() > -1) {
                        helper.setGone(R.id.reward_status, true);
                        if (item.getRewardStatus() == 1) {
                            helper.setText(R.id.reward_status, "有奖征集");
                        } else {
                            helper.setText(R.id.reward_status, "正在征集");
                        }

                    }else {
                        helper.setGone(R.id.reward_status, false);
                    }
                }
            }
        };
    }


    /**
     * Uses the same gap rule as the fragment's decoration: space on all four sides, but a 60 px
     * top for adapter positions 0 and 1. Example with 24: item 1 gets a top of 60 and item 2 a top
     * of 24.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;

            if (parent.getChildAdapterPosition(view) < 2) {
                outRect.top = 60;
            }

        }
    }

    @Override
    public void setCollectionActiviestList(CollectionActivityResult result) {
        // loadMoreComplete runs first so the footer leaves its loading state whatever the outcome.
        // The response's own page index, not PAGE_INDEX, decides whether rows are replaced or
        // appended.
        hideProgress();
        mQuickAdapter.loadMoreComplete();
        if(result.isSuccess()){

            // A page index of 0 or below replaces all rows and redraws the whole list; a null
            // record list leaves it empty.
            if (result.getPageIndex()<= 0) {
                mQuickAdapter.getData().clear();
                if (result.getRecords() != null) {
                    mQuickAdapter.getData().addAll(result.getRecords());
                }
                mQuickAdapter.notifyDataSetChanged();
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.isComputingLayout();
                }
            } else{
                // Appends the new records and announces only the new range. Example: 10 rows on
                // screen and 4 new records give notifyItemRangeInserted(10, 4).
                int preSize = mQuickAdapter.getData().size();
                if (result.getRecords() != null) {
                    mQuickAdapter.getData().addAll(result.getRecords());
                }
                int curSize = mQuickAdapter.getData().size();
                mQuickAdapter.notifyItemRangeInserted(preSize, curSize - preSize);
            }
            // A page of 10 or more records keeps load more on; a shorter or null page ends paging.
            // Example: 10 records keep it enabled and PAGE_INDEX goes from 0 to 1; a later page of
            // 4 calls loadMoreEnd.
            if(result.getRecords()!=null&&result.getRecords().size()>=10){
                mQuickAdapter.setEnableLoadMore(true);
            }else{
                mQuickAdapter.loadMoreEnd();
            }
            PAGE_INDEX++;

        }else{
            // A response without success stops paging and leaves both the rows and PAGE_INDEX
            // unchanged.
            mQuickAdapter.setEnableLoadMore(false);
            mQuickAdapter.loadMoreEnd();
        }

    }

    @Override
    public void showFailedToast() {


    }

    @Override
    public void onApiFailed() {
        hideProgress();
        // Switches the footer to its failed view. PAGE_INDEX is unchanged, so a retry requests the
        // same page.
        mQuickAdapter.loadMoreFail();
    }

    /**
     * Builds the paging request as JSON from page_size 10 and the current PAGE_INDEX only. Unlike
     * the fragment's request, it sends no user or campaign fields.
     */
    public String getSearchParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_size", 10);
        map.put("page_index", PAGE_INDEX);
        String searchRequestJson = Util.objectToJson(map);
        return searchRequestJson;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_show_home_topic_list";
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key and lifecycle override calls super and only adds tracing calls around it, in
        // the order shown.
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

    /**
     * Provides the same footer as the fragment: the layout plus the ids of its loading, failed and
     * finished views.
     */
    static class CsLoaderMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more4;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    }

}
