/*
 * Shows the signed-in user's interaction records as a paged list and opens a detail or comment
 * screen when a row or its reply control is tapped. onCreateView reads the "fid" argument and
 * loads the user. It builds one request-parameter object and creates an InteractionPresenter with
 * this fragment as its view. It then sets up the adapter and listeners and asks for the first
 * page. The presenter answers through setResponseCommend, setResponseNice or setResponseCollect,
 * which all funnel into dealResultData. That method fills or extends the adapter and advances the
 * page index in mParamsBbean, and every later request serializes that same object.
 */
package com.evvalio.jiagallery.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.interaction.adapter.InteractionAdapterCommend;
import com.evvalio.jiagallery.interaction.beans.InteractionBean;
import com.evvalio.jiagallery.interaction.beans.InteractionMessageResult;
import com.evvalio.jiagallery.interaction.beans.InteractionResultBean;
import com.evvalio.jiagallery.interaction.parambeans.InteractionParamsBbean;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.InteractionEmptyView;

import java.util.List;

@NBSInstrumented
public class InteractionFragmentCommend extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, IInteractionPresenter.IInteractionView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private InteractionAdapterCommend mAdapter;
    private IInteractionPresenter mPresenter;
    private InteractionParamsBbean mParamsBbean;
    private UserInfo mUserInfo;
    /**
     * Last index given to setShowType; it is forwarded to the empty view and the adapter.
     */
    private int mSelectIndex = 0;
    private int mSize = 0;
    /**
     * Stays -1 until onCreateView reads the "fid" argument; getObjectId reports it as text.
     */
    private int mFid = -1;
    private InteractionEmptyView mEmptyView;

    /**
     * Stores the value under "fid" in the arguments. onCreateView reads the arguments back without
     * a null check, so the fragment needs arguments set this way before its view is created.
     */
    public static InteractionFragmentCommend getInstance(int type) {
        InteractionFragmentCommend fragment = new InteractionFragmentCommend();
        Bundle args = new Bundle();
        args.putInt("fid", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.evvalio.jiagallery.interaction.InteractionFragmentCommend");
        // The user must be loaded before initBean and isDesigner, since both dereference
        // mUserInfo.
        Bundle args = getArguments();
        mFid = args.getInt("fid");
        mUserInfo = MainApplication.getInstance().getUserInfo();
        initBean();
        initPresenter();
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyView = new InteractionEmptyView(getActivity());
        // The adapter has to exist before setShowType, initListener and the first request, all of
        // which touch mAdapter.
        initAdapter();
        initData();
        // Runs after initAdapter and after the empty view is built, so index 0 reaches both of
        // them instead of only being stored.
        setShowType(0);
        initListener();
        // First request, for page 0; the listeners are already attached, so the response and later
        // load-more calls reach this fragment.
        mPresenter.getCommendData(Util.objectToJson(mParamsBbean));
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,"com.evvalio.jiagallery.interaction.InteractionFragmentCommend");
        return view;
    }

    private void initListener(){
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Row taps route by entity type: -1 opens nothing, 1 opens SnapableActivity, 4 opens the
        // strategy detail, 15 opens the live diary detail, and any other value opens the show-home
        // detail. For example, type 7 falls to the show-home screen with its id turned into a
        // string.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                InteractionBean interactionBean = mAdapter.getData().get(position);
                if (interactionBean.getEntityType() == -1) {
                    return;
                }
                Intent intent = null;
                if (interactionBean.getEntityType() == 1) {
                    intent = SnapableActivity.getStarIntent(getActivity(), interactionBean.getEntityId() + "", 0);
                } else if (interactionBean.getEntityType() == 4) {//攻略
                    intent = StrategyDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId());
                } else if(interactionBean.getEntityType() == 15){
                    intent = NewLiveDiaryDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId() + "");
                } else {
                    intent = NewShowHomeDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId() + "");
                }
                startActivity(intent);
            }

            // Only taps on the reply view are handled; for every other child view id this method
            // does nothing.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                InteractionBean interactionBean = mAdapter.getData().get(position);
                if (view.getId() == R.id.tv_reply) {
                    Intent intent = null;
                    if (interactionBean.getEntityType() == 1) {
                        intent = SnapableActivity.getStarIntent(getActivity(), interactionBean.getEntityId() + "", 0);
                    } else if (interactionBean.getEntityType() == 4) {//攻略
                        intent = StrategyDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId());
                    }else if (15 == interactionBean.getEntityType()) {//装修日记
                        Intent intent1 = CommentActivity.getCommentIntent(getActivity(), interactionBean.getEntityId()+"", "9", "");
                        startActivity(intent1);
                        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        return;
                    } else {
                        intent = NewShowHomeDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId() + "");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Page size 10 matters to dealResultData, whose end-of-list check only applies when the size
     * is exactly 10.
     */
    private void initBean() {
        mParamsBbean = new InteractionParamsBbean();
        mParamsBbean.setPageIndex(0);
        mParamsBbean.setPageSize(10);
        mParamsBbean.setOwnerId(mUserInfo.user_id);
        mParamsBbean.setAppVersion(Util.getVersionName(getActivity()));
    }

    private void initPresenter() {
        mPresenter = new InteractionPresenter();
        mPresenter.setView(this);
    }

    public boolean isDesigner(){
        // True only when logged in and the identity is "1"; calling equals on the literal avoids a
        // crash when identity is null.
        return MainApplication.getInstance().getLoginStatus() && "1".equals(mUserInfo.identity);
    }

    /**
     * Returns this so calls can be chained. Before onCreateView both views are null, so the call
     * only stores the index, and onCreateView then overwrites it with 0.
     */
    public InteractionFragmentCommend setShowType(int index){
        mSelectIndex = index;
        if(mEmptyView != null){
            mEmptyView.setShowType(mSelectIndex,isDesigner());
        }
        if(mAdapter != null){
            mAdapter.setType(index);
        }
        return this;
    }

    private void initData(){
        // Resets paging so the next request fetches the first page and its result replaces the
        // list instead of appending.
        mParamsBbean.setPageIndex(0);
    }

    private void initAdapter() {
        // Starts with no data; the designer flag is read once here and is not refreshed if login
        // changes later.
        mAdapter = new InteractionAdapterCommend(null);
        mAdapter.setIsDesign(isDesigner());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the same parameter object again; its page index was already advanced by the last
        // successful dealResultData, so this fetches the next page.
        mPresenter.getCommendData(Util.objectToJson(mParamsBbean));
    }

    @Override
    public int getPageIndex() {
        return mParamsBbean.getPageIndex();
    }

    @Override
    public void setResponseNice(InteractionResultBean bean) {
        dealResultData(bean);
    }

    @Override
    public void setResponseMessage(InteractionMessageResult bean) {
    }

    @Override
    public void setResponseCollect(InteractionResultBean bean) {
        dealResultData(bean);
    }

    @Override
    public void setResponseCommend(InteractionResultBean bean) {
        dealResultData(bean);
    }

    @Override
    public void setResponseFail() {
        // The empty view is set only when no rows exist, so a failed later page keeps the rows
        // already shown.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(mEmptyView);
        }
        mAdapter.loadMoreFail();
    }

    /**
     * The record list is read before the status check, so bean must be non-null. Non-"success"
     * results mark load-more as failed. A null or empty list ends paging. Page 0 replaces the data
     * and later pages append. The page index advances only after a full page.
     */
    private void dealResultData(InteractionResultBean bean) {
        List<InteractionBean> list = bean.getRecords();
        // Clears the loading state before any branch, so every outcome below starts from a
        // finished request.
        mAdapter.loadMoreComplete();
        if ("success".equals(bean.getStatus())) {
            if(list != null ){
                if(list.isEmpty()){
                    mAdapter.loadMoreEnd();
                }else{
                    if (mParamsBbean.getPageIndex() == 0) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                    // A short page ends paging. Example: page 0 returns 10 records and the index
                    // moves to 1; page 1 returns 4, so loading ends and the index stays at 1.
                    if(mParamsBbean.getPageSize() == 10 && list.size() < mParamsBbean.getPageSize() ){
                        mAdapter.loadMoreEnd();
                        return;
                    }
                    mParamsBbean.setPageIndex(mParamsBbean.getPageIndex() + 1);
                }
            }else{
                mAdapter.loadMoreEnd();
            }
        } else {
            mAdapter.loadMoreFail();
        }

        // Runs after every branch except the short-page return, so a first request that yields
        // nothing shows the empty view.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(mEmptyView);
        }
    }

    @Override
    protected String getObjectId() {
        return String.valueOf(mFid);
    }

    @Override
    protected String getPageId() {
        return "page_message_box";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.evvalio.jiagallery.interaction.InteractionFragmentCommend");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.evvalio.jiagallery.interaction.InteractionFragmentCommend");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragmentCommend");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragmentCommend");
    }
}
