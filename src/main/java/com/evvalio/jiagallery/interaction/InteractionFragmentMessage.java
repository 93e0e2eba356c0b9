/*
 * Shows the user's message records as a paged list whose rows open links and whose text control
 * opens a designer-card web page. onCreateView reads the "fid" argument and loads the user. It
 * builds one parameter object, wires an InteractionPresenter to this fragment, and requests the
 * first page of messages. Only setResponseMessage acts on results, passing them to
 * dealResultMessageData, which fills or extends the adapter and advances the page index in
 * mParamsBbean. Load-more requests reuse that object, so its index decides the next page.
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
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.DesignerCardHtmlActivity;
import com.evvalio.jiagallery.interaction.adapter.InteractionAdapterMessage;
import com.evvalio.jiagallery.interaction.beans.InteractionMessageBean;
import com.evvalio.jiagallery.interaction.beans.InteractionMessageResult;
import com.evvalio.jiagallery.interaction.beans.InteractionResultBean;
import com.evvalio.jiagallery.interaction.parambeans.InteractionParamsBbean;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.InteractionEmptyView;

import java.util.List;

@NBSInstrumented
public class InteractionFragmentMessage extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, IInteractionPresenter.IInteractionView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private InteractionAdapterMessage mAdapter;
    private IInteractionPresenter mPresenter;
    private InteractionParamsBbean mParamsBbean;
    private UserInfo mUserInfo;
    private int mSelectIndex = 0;
    private int mSize = 0;
    /**
     * Stays -1 until onCreateView reads the "fid" argument.
     */
    private int mFid = -1;
    private InteractionEmptyView mEmptyView;

    /**
     * Puts the value under "fid"; onCreateView reads the arguments without a null check, so they
     * must be set before the view is created.
     */
    public static InteractionFragmentMessage getInstance(int type) {
        InteractionFragmentMessage fragment = new InteractionFragmentMessage();
        Bundle args = new Bundle();
        args.putInt("fid", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.evvalio.jiagallery.interaction.InteractionFragmentMessage");
        Bundle args = getArguments();
        mFid = args.getInt("fid");
        // Loaded first because initBean and isDesigner both dereference mUserInfo.
        mUserInfo = MainApplication.getInstance().getUserInfo();
        initBean();
        initPresenter();
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyView = new InteractionEmptyView(getActivity());
        // This empty view always uses show type 3, unlike the commend list, which takes its type
        // from setShowType.
        mEmptyView.setShowType(3,isDesigner());
        initAdapter();
        initData();
        initListener();
        // First request, for page 0, sent after the listeners are attached so responses and
        // load-more reach this fragment.
        mPresenter.getMessageData(Util.objectToJson(mParamsBbean));
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,"com.evvalio.jiagallery.interaction.InteractionFragmentMessage");
        return view;
    }

    private void initListener(){
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Text taps open the designer card. Row taps hand the record's link to ProcessPushUtils,
        // and a null record is ignored.
        mAdapter.setOnItemClickListener(new InteractionAdapterMessage.OnClickListener() {
            @Override
            public void onTxtClick() {
                visitDesignerCard();
            }

            @Override
            public void onItemClick(InteractionMessageBean bean) {
                if (bean != null) {
                    ProcessPushUtils.process(getActivity(), bean.getLink());
                }
            }
        });
    }

    public void visitDesignerCard() {
        // Opens the web-card activity with a fixed page address as the "path" extra.
        Intent intent = new Intent(getActivity(), DesignerCardHtmlActivity.class);
        intent.putExtra("path", "http://wap.gallery.example/v1.2.4/designer-card/index?isActivation=false");
        startActivity(intent);
    }

    private void initBean() {
        mParamsBbean = new InteractionParamsBbean();
        mParamsBbean.setPageIndex(0);
        // Page size 10 is the only size for which dealResultMessageData treats a short page as the
        // end.
        mParamsBbean.setPageSize(10);
        mParamsBbean.setOwnerId(mUserInfo.user_id);
        mParamsBbean.setAppVersion(Util.getVersionName(getActivity()));
    }

    private void initPresenter() {
        mPresenter = new InteractionPresenter();
        mPresenter.setView(this);
    }

    public boolean isDesigner(){
        // True only when logged in and identity equals "1"; the literal-first equals avoids a
        // crash on a null identity.
        return MainApplication.getInstance().getLoginStatus() && "1".equals(mUserInfo.identity);
    }

    private void initData(){
        // Resets paging so the next result replaces the list instead of appending.
        mParamsBbean.setPageIndex(0);
    }

    private void initAdapter() {
        mAdapter = new InteractionAdapterMessage(null);
        mAdapter.setIsDesign(isDesigner());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses the parameter object whose page index the last full page advanced, so this
        // fetches the following page.
        mPresenter.getMessageData(Util.objectToJson(mParamsBbean));
    }

    @Override
    public int getPageIndex() {
        return mParamsBbean.getPageIndex();
    }

    @Override
    public void setResponseNice(InteractionResultBean bean) {
    }

    @Override
    public void setResponseMessage(InteractionMessageResult bean) {
        dealResultMessageData(bean);
    }

    @Override
    public void setResponseCollect(InteractionResultBean bean) {
    }

    @Override
    public void setResponseCommend(InteractionResultBean bean) {
    }

    @Override
    public void setResponseFail() {
        // Shows the empty view only when there are no rows, so rows already loaded stay visible
        // after a failed page.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(mEmptyView);
        }
        mAdapter.loadMoreFail();
    }

    /**
     * Non-"success" results mark load-more as failed and a null or empty list ends paging. Page 0
     * replaces the data and later pages append, with loadMoreComplete called only on the append
     * and null-list paths. The page index advances only after a full page. The record list is read
     * before the status check, so bean must be non-null.
     */
    private void dealResultMessageData(InteractionMessageResult bean) {
        List<InteractionMessageBean> list = bean.getRecords();
        if ("success".equals(bean.getStatus())) {
            if(list != null ){
                if(list.isEmpty()){
                    mAdapter.loadMoreEnd();
                }else{
                    if (mParamsBbean.getPageIndex() == 0) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.addData(list);
                        mAdapter.loadMoreComplete();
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
                mAdapter.loadMoreComplete();
                mAdapter.loadMoreEnd();
            }
        } else {
            mAdapter.loadMoreFail();
        }
        // Reached on every path except the short-page return; shows the empty view when the first
        // request produced no rows.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(mEmptyView);
        }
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.evvalio.jiagallery.interaction.InteractionFragmentMessage");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.evvalio.jiagallery.interaction.InteractionFragmentMessage");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragmentMessage");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragmentMessage");
    }
}
