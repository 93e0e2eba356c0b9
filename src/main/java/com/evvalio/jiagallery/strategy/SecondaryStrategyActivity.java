/*
 * Shows a strategy page for one of three labels: stage, space or style. The page has a header with
 * a banner, a tag picker that expands and collapses, and a count title, followed by a paged list
 * of strategies. The presenter asks the activity for the request path and JSON bodies through
 * getUrlPath, getDataJson and getListJson. It answers through showSecondaryData for a full load
 * and showSecondaryList for each further page. Both paths share mPageIndex and mId: refreshData
 * resets the page to 0, each non-empty page advances it, and picking a different tag replaces mId
 * and refreshes. Whenever mList is rebuilt, mHeadItem goes first.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyListResult;
import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyResult;
import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.selsavex.android.domain.home.strategy.ISecondaryStrategyPresenter;
import com.selsavex.android.domain.home.strategy.SecondaryStrategyPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.strategy.adapter.SecondaryStrategyTagAdapter;
import com.evvalio.jiagallery.strategy.adapter.StrategyListAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ExpandableLayout;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.recycler.RecyclerLoadingScrollListener;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 经验攻略模块, 风格/阶段/空间
 */

@NBSInstrumented
public class SecondaryStrategyActivity extends BaseActivity implements ISecondaryStrategyPresenter.ISecondaryStrategyView
        , RecyclerLoadingScrollListener.OnLoadItems {

    private static final String EXTRA_LABEL = "extra_label";
    private static final String EXTRA_ID = "extra_id";
    /**
     * When this boolean extra is true, it forces the Style label whatever EXTRA_LABEL holds.
     */
    private static final String HYBRID_FROM = "hydrid_from";
    private static final int DEFAULT_PAGE_SIZE = 10;  // 加载更多时的默认请求条数
    /**
     * Path segments that getUrlPath returns for the Style, Stage and Space labels.
     */
    private static final String STR_STYLE = "style";
    private static final String STR_STAGE = "stage";
    private static final String STR_SPACE = "space";

    public NBSTraceUnit _nbs_trace;
    /**
     * Chooses the header prompt, the request path, whether getDataJson sends paging, and the
     * subtitle. It must be non-null before the views are built, because getHeader switches on it.
     */
    private Label mLabel;
    private ISecondaryStrategyPresenter mPresenter;
    private PullToRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerLoadingScrollListener mScrollListener;
    private ImageView mRightIcon;
    private LinearLayout mRightLayout;
    private TextView mRightText;
    private boolean isExpand;
    private ExpandableLayout mExpandableLayout;
    private SecondaryStrategyTagAdapter mStrategyTagAdapter;
    private RecyclerView mTagListView;
    private TextView mTitle;
    private TextView mSubTitle;

    /**
     * Id of the chosen tag or group. It is sent as "id" only when non-empty, and is replaced by
     * the id in each data response.
     */
    private String mId;
    /**
     * Page to request next; while it is 0, the next result rebuilds mList from the header.
     */
    private int mPageIndex;
    /**
     * Server total of strategies; hasMoreItems compares it with the rows loaded.
     */
    private int mTotalCount; // 总数
    private StrategyListAdapter mAdapter;
    private JiaSimpleDraweeView mBannerView;
    private List<StrategyLabel> mList;
    /**
     * Blank item placed first in mList for the header; hasMoreItems adds one to the total to allow
     * for it.
     */
    private StrategyLabel mHeadItem;

    public static Intent getStartIntent(Context context, Label label) {
        Intent intent = new Intent(context, SecondaryStrategyActivity.class);
        intent.putExtra(EXTRA_LABEL, label);
        return intent;
    }

    /**
     * Opens with the Stage label and a preset id, so the very first data request already carries
     * that id.
     */
    public static Intent getStartIntent(Context context, String styleGroupId) {
        Intent intent = getStartIntent(context, Label.Stage);
        intent.putExtra(EXTRA_ID, styleGroupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The label is resolved before super.onCreate and before any view is built, since
        // getHeader and getUrlPath depend on it.
        mLabel = (Label) getIntent().getSerializableExtra(EXTRA_LABEL);
        if (getIntent().getBooleanExtra(HYBRID_FROM, false)) {
            mLabel = Label.Style;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_strategy);
        // mId and mList are set before the views and presenter exist: the first request body reads
        // mId, and the adapter is given mList.
        mId = getIntent().getStringExtra(EXTRA_ID);
        mList = new ArrayList<>();
        initViews();
        // Runs after initViews so the views that the presenter's callbacks update already exist.
        initPresenter();

        switch (mLabel) {
            default:
                break;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setPtrHandler(mPtrHandler);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener receives this activity as its OnLoadItems callback, so it asks hasMoreItems
        // and then calls onItemLoadMore.
        mScrollListener = new RecyclerLoadingScrollListener(this);
        mRecyclerView.addOnScrollListener(mScrollListener);
        mAdapter = new StrategyListAdapter(this);
        // The header is added before the adapter is attached to the list.
        mAdapter.addHeader(getHeader());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);
    }

    private void initPresenter() {
        mPresenter = new SecondaryStrategyPresenter(this);
        // The initial load uses the same full-data request as refreshData, with mPageIndex still
        // 0.
        mPresenter.getSecondaryStrategyData();
    }

    private View getHeader() {
        mHeadItem = new StrategyLabel();
        View header = LayoutInflater.from(this).inflate(R.layout.strategy_secondary_list_header, mRecyclerView, false);
        mBannerView = (JiaSimpleDraweeView) header.findViewById(R.id.banner_view);

        ImageView leftIcon = (ImageView) header.findViewById(R.id.left_icon);
        leftIcon.setImageDrawable(new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.black_2d2d),
                "\ue67a", getResources().getDimension(R.dimen.padding_18))));

        TextView text = (TextView) header.findViewById(R.id.text1);
        // Each Label value picks a prompt string here; -1 remains only if no case matches.
        int strResId = -1;
        switch (mLabel) {
            case Space:
                strResId = R.string.choose_your_room;
                break;
            case Style:
                strResId = R.string.choose_your_style;
                break;
            case Stage:
                strResId = R.string.choose_your_stage;
                break;
            default:
                break;
        }
        text.setText(strResId);

        mRightText = (TextView) header.findViewById(R.id.text2);

        // The right text and icon show the current choice while the tag panel is closed;
        // showOrHideArrow hides them while it is open.
        mRightIcon = (ImageView) header.findViewById(R.id.right_icon);
        TypefaceDrawable typefaceDrawable = new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.gray_b3b3),
                "\ue656", getResources().getDimension(R.dimen.padding_8)));
        mRightIcon.setImageDrawable(typefaceDrawable);

        mRightLayout = (LinearLayout) header.findViewById(R.id.linear_layout1);

        mRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showOrHideArrow();
                // A new request is made only when a tag is selected and its id differs from mId.
                if (mStrategyTagAdapter != null && mStrategyTagAdapter.getSelectedItem() != null
                        && !TextUtils.equals(mId, mStrategyTagAdapter.getSelectedItem().getId())) {
                    mId = mStrategyTagAdapter.getSelectedItem().getId();
                    refreshData();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mExpandableLayout = (ExpandableLayout) header.findViewById(R.id.expandable_layout);
        // The tag list gets its adapter only when the first response with tags arrives, in
        // showSecondaryData.
        mTagListView = (RecyclerView) header.findViewById(R.id.recycler_view1);
        mTagListView.setHasFixedSize(true);
        mTitle = (TextView) header.findViewById(R.id.title);
        mSubTitle = (TextView) header.findViewById(R.id.sub_title);
        return header;
    }

    private final PtrHandler mPtrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull is allowed only when the library's default check finds the content at its
            // top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The refresh indicator opened here is closed in showSecondaryData.
            refreshData();
        }
    };

    /**
     * Resets paging so the response rebuilds mList from the header. It uses the full-data request,
     * so the banner, tags and total are reloaded too, not only the list.
     */
    private void refreshData() {
        mPageIndex = 0;
        mPresenter.getSecondaryStrategyData();
    }

    /**
     * Toggles the tag panel. Opening hides the right text and icon. Closing shows them again,
     * titled with the selected tag if there is one. isExpand flips last, so the branch tests the
     * state from before the click.
     */
    private void showOrHideArrow() {
        if (!isExpand) {
            mRightText.setVisibility(View.GONE);
            mRightIcon.setVisibility(View.GONE);
            mExpandableLayout.expand();
        } else {
            mRightText.setVisibility(View.VISIBLE);
            mRightIcon.setVisibility(View.VISIBLE);
            if (mStrategyTagAdapter != null && mStrategyTagAdapter.getSelectedItem() != null) {
                mRightText.setText(mStrategyTagAdapter.getSelectedItem().getTitle());
            }
            mExpandableLayout.collapse();
        }
        isExpand = !isExpand;
    }

    /**
     * Maps the label to its path segment; a label with no case gives an empty string.
     */
    @Override
    public String getUrlPath() {
        String path = "";
        switch (mLabel) {
            case Space:
                path = STR_SPACE;
                break;
            case Style:
                path = STR_STYLE;
                break;
            case Stage:
                path = STR_STAGE;
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * Only the Space label sends paging with the full-data request. For Space on page 0 with mId
     * "abc", the map holds page_index 0, page_size 10 and id "abc". Other labels send only the id,
     * or an empty map when mId is empty.
     */
    @Override
    public String getDataJson() {
        HashMap<String, Object> map = new HashMap<>();
        if (mLabel == Label.Space) {
            map.put("page_index", mPageIndex);
            map.put("page_size", DEFAULT_PAGE_SIZE);
        }
        if (!TextUtils.isEmpty(mId)) {
            map.put("id", mId);
        }
        return Util.objectToJson(map);
    }

    /**
     * Page requests always carry paging. After one page has loaded, mPageIndex is 1, so this asks
     * for page 1 with a size of 10.
     */
    @Override
    public String getListJson() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_index", mPageIndex);
        map.put("page_size", DEFAULT_PAGE_SIZE);
        if (!TextUtils.isEmpty(mId)) {
            map.put("id", mId);
        }
        return Util.objectToJson(map);
    }

    @Override
    public void showFailedToast() {
    }

    @Override
    public void showSecondaryData(SecondaryStrategyResult result) {
        // A null result is ignored, including the refresh indicator.
        if (result != null) {
            // The indicator is closed only when the load came from a pull; the first load opens
            // none.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.refreshComplete();
            }
            if (result.getBannerResponse() != null && !TextUtils.isEmpty(result.getBannerResponse().getImageUrl())) {
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setImageUrl(result.getBannerResponse().getImageUrl());
            } else {
                mBannerView.setVisibility(View.GONE);
            }
            // When tags are missing or empty, the tag views are left as they were.
            if (result.getTagResponse() != null && result.getTagResponse().getTagList() != null
                    && !result.getTagResponse().getTagList().isEmpty()) {
                mTagListView.setVisibility(View.VISIBLE);
                // The tag adapter and its listener are created once and reused by later responses.
                if (mStrategyTagAdapter == null) {
                    mStrategyTagAdapter = new SecondaryStrategyTagAdapter(this);
                    mStrategyTagAdapter.setSelectedListener(new SecondaryStrategyTagAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected() {
                            showOrHideArrow();
                            // Choosing a tag closes the panel, and reloads only when the tag's id
                            // differs from mId.
                            if (!TextUtils.equals(mId, mStrategyTagAdapter.getSelectedItem().getId())) {
                                mId = mStrategyTagAdapter.getSelectedItem().getId();
                                refreshData();
                            }
                        }
                    });
                    mTagListView.setAdapter(mStrategyTagAdapter);
                }
                // The first tag the server flags as selected becomes the selection before the list
                // is set; if none is flagged, setSelectedItem is not called.
                for (StrategyLabel item : result.getTagResponse().getTagList()) {
                    if (item.isSelected()) {
                        mStrategyTagAdapter.setSelectedItem(item);
                        break;
                    }
                }
                mStrategyTagAdapter.setList(result.getTagResponse().getTagList());
                // Here the right text shows the tag section's title rather than the selected
                // tag's, until the panel is next closed.
                mRightText.setText(result.getTagResponse().getTitle());
            }
            if (result.getDataResponse() != null) {
                // The server's id replaces mId, so later page requests and tag comparisons use it.
                mId = result.getDataResponse().getId();
                mTotalCount = result.getDataResponse().getTotal();
                ((View) mTitle.getParent()).setVisibility(View.VISIBLE);
                // For example, a total of 25 is formatted as "25篇攻略".
                mTitle.setText(String.format("%d篇攻略", mTotalCount));
                mSubTitle.setText(mLabel == Label.Stage ? R.string.decoration_guide : R.string.depth_topic);
                if (result.getDataResponse().getStrategyList() != null && !result.getDataResponse().getStrategyList().isEmpty()) {
                    showListData(result.getDataResponse().getStrategyList());
                } else {
                    // With no strategies, the list shrinks to the header row and mPageIndex is not
                    // advanced.
                    mList.clear();
                    mList.add(mHeadItem);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ((View) mTitle.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSecondaryList(SecondaryStrategyListResult result) {
        // Progress and the scroll listener's loading state are ended before the result is checked,
        // so an empty or null page still finishes loading.
        mAdapter.stopProgress();
        mScrollListener.setDoneLoading();
        if (result != null && result.getStrategyList() != null && !result.getStrategyList().isEmpty()) {
            showListData(result.getStrategyList());
        }
    }

    private void showListData(List<StrategyLabel> list) {
        // Page 0 rebuilds the list with the header first. Later pages are appended after the rows
        // already there. For example, after the header and ten items the second page starts at 11.
        if (mPageIndex == 0) {
            mList.clear();
            mList.add(mHeadItem);
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mList.addAll(list);
            mAdapter.notifyItemRangeInserted(mList.size() - list.size(), list.size());
        }
        // The page advances only here, after a non-empty page, so an empty page leaves the same
        // index for the next load-more.
        mPageIndex++;
    }

    @Override
    public void onItemLoadMore() {
        // The footer progress started here is stopped in showSecondaryList.
        mAdapter.startProgress();
        mPresenter.getSecondaryStrategyList();
    }

    @Override
    public boolean hasMoreItems() {
        boolean hasMoreItems = false;
        // The header counts as a row. With a total of 25 and the header plus 20 items, 26 > 21
        // gives true. With the header plus 25 items, 26 > 26 gives false. Before any data, mList
        // is empty and 0 > 0 gives false.
        if (mList.contains(mHeadItem)) {
            hasMoreItems = mTotalCount + 1 > mList.size() ? true : false;
        } else {
            hasMoreItems = mTotalCount > mList.size() ? true : false;
        }
        return hasMoreItems;
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page id, the same for every label.
        return "strategyPhasePage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle override below calls super, wrapped by the instrumentation calls placed
        // before and after it.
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
     * Passed through the intent as a Serializable extra; the id-based start intent always uses
     * Stage.
     */
    public enum Label {
        Stage, Space, Style
    }
}
