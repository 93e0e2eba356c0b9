/*
 * Shows one owner's records in a paged list, fetched through AttentionPresenter, which reports
 * back to onApiSuccess or onApiFailure. The isdesign argument picks the design or the general
 * request for the first load and for every load-more. Each request sends the JSON from getParams,
 * with page_index taken from pageIndex. Records without images are dropped. The first page
 * replaces the adapter data and later pages are appended. An empty view appears when the list ends
 * up empty. Setting mAdapter to null in onDestroy makes late callbacks return early.
 */
package com.evvalio.jiagallery.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.showhome.AttenionEntity;
import com.selsavex.android.data.entity.showhome.AttentionResult;
import com.selsavex.android.domain.mine.info.AttentionPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.adapters.InfoAttentionAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.NewEmptyView;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class InfoAttentionFragment extends BaseFragment implements AttentionPresenter.InfoListener {
    /**
     * Class key passed to the fragment session tracking calls in the lifecycle methods.
     */
    private static final String NS_KEY_CLASS = "com.evvalio.jiagallery.mine.InfoAttentionFragment";

    public NBSTraceUnit _nbs_trace;
    AttentionPresenter mPresenter;
    String ownerId;
    private RecyclerView mRecyclerView;
    private InfoAttentionAdapter mAdapter;
    /**
     * Zero-based page counter, reset in onCreateView and advanced only after a non-empty response;
     * a page whose records were all filtered out still advances it.
     */
    int pageIndex;
    PullToRefreshLayout refreshLayout;
    private boolean mIsdesign;

    public InfoAttentionFragment() {

    }

    /**
     * Stores the owner id and the flag as fragment arguments, which onCreateView reads back, so
     * the values survive the fragment being recreated.
     */
    public static InfoAttentionFragment getInstance(String ownerId, boolean isdesign) {
        InfoAttentionFragment myFragment = new InfoAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("owner_id", ownerId);
        bundle.putBoolean("isdesign", isdesign);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    /**
     * The user_id key is added only when the user is logged in, and page_size is fixed at 10;
     * after two successful pages the request carries page_index 2.
     */
    private String getParams() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("owner_id", ownerId);

        if(MainApplication.getInstance().getLoginStatus()) {
            dataMap.put("user_id", MainApplication.getInstance().getUserId_2());
        }
        dataMap.put("page_index", pageIndex);
        dataMap.put("page_size", 10);
        return Util.objectToJson(dataMap);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),NS_KEY_CLASS);
        // Requires the arguments set by getInstance; a fragment built without them would fail
        // here.
        ownerId = getArguments().getString("owner_id");
        mIsdesign = getArguments().getBoolean("isdesign");
        pageIndex = 0;

        mPresenter = new AttentionPresenter();
        mPresenter.setView(this);
        View rootView = inflater.inflate(R.layout.fragment_info_show_home, container, false);
        // initAdapter must run before initView, because initView attaches mAdapter to the
        // RecyclerView.
        initAdapter();
        initView(rootView);
        mRecyclerView.setNestedScrollingEnabled(true);
        // Design mode reserves a 46dp bottom padding, converted to pixels, and uses the design
        // request; the load-more listener repeats the same choice.
        if (mIsdesign){
            mRecyclerView.setPadding(0,0,0, Util.dip2px(getActivity(),46.0F));
            mPresenter.getDesignInfoData(getParams());
        }else {
            mRecyclerView.setPadding(0,0,0,0);
            mPresenter.getInfoData(getParams());
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,NS_KEY_CLASS);
        return rootView;
    }

    private void initAdapter() {
        // The adapter starts without data; records arrive through setNewData on the first page.
        mAdapter = new InfoAttentionAdapter(null);

        // Each load-more request asks for the page at the current pageIndex, which moves on only
        // after a success.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mIsdesign){
                    mPresenter.getDesignInfoData(getParams());
                }else {
                    mPresenter.getInfoData(getParams());
                }
            }
        });


        mAdapter.notifyDataSetChanged();
    }


    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onApiSuccess(Object object) {
        if (mAdapter == null) return;
        if (object instanceof AttentionResult) {

            // Clears the footer's loading state before it is switched to the end or fail state
            // below.
            mAdapter.loadMoreComplete();

            AttentionResult result = (AttentionResult) object;
            if (result == null) {
                mAdapter.loadMoreFail();
                return;
            }

            final List<AttenionEntity> list = result.getRecords();

            // A null or empty page ends load-more and leaves pageIndex unchanged.
            if (list == null || list.isEmpty()) {
                mAdapter.loadMoreEnd();
            } else {

                // drop entries without images
                for(int i = list.size() -1; i >=0; i--) {
                    // Walking from the end means remove(i) shifts only entries already checked:
                    // with 3 records, index 2 is removed first and indices 1 and 0 are unaffected.
                    AttenionEntity entity = list.get(i);
                    if (entity.getImageList() == null || entity.getImageList().size() == 0) {
                        list.remove(i);
                    }
                }

                // A zero pageIndex marks the first load, so its data replaces the list, while
                // later pages are appended.
                if (pageIndex == 0) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                pageIndex++;
            }

            // The empty view is attached only when nothing is left after this response, including
            // the case where filtering removed every record.
            if (mAdapter.getItemCount() == 0) {  // add empty view
                NewEmptyView emptyView = new NewEmptyView(getActivity());
                emptyView.setTitle("TA和还没有动态", false);
                mAdapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter = null;
    }

    /**
     * Failure puts the footer in its fail state without touching pageIndex, so a retry asks for
     * the same page again.
     */
    @Override
    public void onApiFailure() {
        if (mAdapter == null) return;
        mAdapter.loadMoreFail();
        if (mAdapter.getItemCount() == 0) {  // add empty view
            NewEmptyView emptyView = new NewEmptyView(getActivity());
            emptyView.setTitle("TA和还没有动态", false);
            mAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Fixed id and page name reported to BaseFragment.
     */
    @Override
    protected String getObjectId() {
        return "1";
    }

    @Override
    protected String getPageId() {
        return "page_user_detail";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls wrap the call to super in each lifecycle method, with begin or start
        // calls placed before it and end calls after it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),NS_KEY_CLASS);
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),NS_KEY_CLASS);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), NS_KEY_CLASS);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), NS_KEY_CLASS);
    }
}
