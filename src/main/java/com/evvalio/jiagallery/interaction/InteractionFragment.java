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
import com.evvalio.jiagallery.interaction.adapter.InteractionAdapter;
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
public class InteractionFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, IInteractionPresenter.IInteractionView {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private InteractionAdapter mAdapter;
    private IInteractionPresenter mPresenter;
    private UserInfo mUserInfo;

    public static final int INTERACTION_TYPE_COMMENT = 0;   //评论模式
    public static final int INTERACTION_TYPE_NICED = 1;     //赞中模式
    public static final int INTERACTION_TYPE_COLLECT = 2;   //收藏模式
    public static final int INTERACTION_TYPE_MESSAGE = 3;   //消息模式
    private int mSelectIndex = INTERACTION_TYPE_COMMENT;

    private int mSize = 0;
    private int mFid = -1;

    public static InteractionFragment getInstance(int fid) {
        InteractionFragment f = new InteractionFragment();
        Bundle b = new Bundle();
        b.putInt("fid", fid);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragment");
        mFid = getArguments().getInt("fid");
        mUserInfo = MainApplication.getInstance().getUserInfo();
        initBean();
        initPresenter();
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);   //查找Recyclerview
        mEmptyView = new InteractionEmptyView(getActivity());
        initAdapter();    //初始化Adapter
        initData();
        setShowType(mFid);
        initListener();
        if (mFid == INTERACTION_TYPE_COMMENT) {
            mPresenter.getCommendData(Util.objectToJson(mParamsBbean));
        } else if (mFid == INTERACTION_TYPE_NICED) {
            mPresenter.getNiceData(Util.objectToJson(mParamsBbean));
        } else if (mFid == INTERACTION_TYPE_COLLECT) {
            mPresenter.getCollectData(Util.objectToJson(mParamsBbean));
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.evvalio.jiagallery.interaction.InteractionFragment");
        return view;
    }

    private void initListener() {
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                InteractionBean interactionBean = mAdapter.getData().get(position);
                if (interactionBean.getEntityType() == -1) {
                    return;
                }
                Intent mIntent = interactionBean.getEntityType() == 1 ? SnapableActivity.getStarIntent(getActivity(), interactionBean.getEntityId() + "", 0)
                        : (interactionBean.getEntityType() == 4
                        ? StrategyDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId())
                        : (interactionBean.getEntityType() == 15
                        ? NewLiveDiaryDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId() + "")
                        : NewShowHomeDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId() + "")));
                startActivity(mIntent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                InteractionBean interactionBean = mAdapter.getData().get(position);
                if (view.getId() == R.id.tv_reply) {
                    Intent mIntent = interactionBean.getEntityType() == 1 ? SnapableActivity.getStarIntent(getActivity(), interactionBean.getEntityId() + "", 0)
                            : (interactionBean.getEntityType() == 4
                            ? StrategyDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId())
                            : (15 == interactionBean.getEntityType()
                            ? CommentActivity.getCommentIntent(getActivity(), interactionBean.getEntityId() + "", "9", "")
                            : NewShowHomeDetailActivity.getStartIntent(getActivity(), interactionBean.getEntityId() + "")));
                    startActivity(mIntent);
                    if (15 == interactionBean.getEntityType()) {
                        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                }
            }
        });
    }

    private InteractionEmptyView mEmptyView;

    private InteractionParamsBbean mParamsBbean;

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

    public boolean isDesigner() {
        return MainApplication.getInstance().getLoginStatus() && "1".equals(mUserInfo.identity);
    }

    public InteractionFragment setShowType(int type) {
        mSelectIndex = type;
        if (mEmptyView != null) {
            mEmptyView.setShowType(mSelectIndex, isDesigner());
        }
        if (mAdapter != null) {
            mAdapter.setType(mSelectIndex);
        }
        return this;
    }

    private void initData() {
        mParamsBbean.setPageIndex(0);
    }

    private void initAdapter() {
        mAdapter = new InteractionAdapter(null);
        mAdapter.setIsDesign(isDesigner());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        if (mFid == INTERACTION_TYPE_COMMENT) {
            mPresenter.getCommendData(Util.objectToJson(mParamsBbean));
        } else if (mFid == INTERACTION_TYPE_NICED) {
            mPresenter.getNiceData(Util.objectToJson(mParamsBbean));
        } else if (mFid == INTERACTION_TYPE_COLLECT) {
            mPresenter.getCollectData(Util.objectToJson(mParamsBbean));
        }
    }

    @Override
    public void setResponseMessage(InteractionMessageResult result) {

    }

    @Override
    public int getPageIndex() {
        return mParamsBbean.getPageIndex();
    }

    @Override
    public void setResponseNice(InteractionResultBean result) {
        dealResultData(result);
    }

    @Override
    public void setResponseCollect(InteractionResultBean result) {
        dealResultData(result);
    }

    @Override
    public void setResponseCommend(InteractionResultBean result) {
        dealResultData(result);
    }

    @Override
    public void setResponseFail() {
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(mEmptyView);
        }
        mAdapter.loadMoreFail();
    }

    private void dealResultData(InteractionResultBean result) {
        List<InteractionBean> mListBeens = result.getRecords();
        if ("success".equals(result.getStatus())) {
            if (mListBeens != null) {
                if (mListBeens.isEmpty()) {
                    mAdapter.loadMoreEnd();
                } else {
                    if (mParamsBbean.getPageIndex() == 0) {
                        mAdapter.setNewData(mListBeens);
                    } else {
                        mAdapter.addData(mListBeens);
                        mAdapter.loadMoreComplete();
                    }
                    if (mParamsBbean.getPageSize() == 10) {
                        if (mListBeens.size() < mParamsBbean.getPageSize()) {
                            mAdapter.loadMoreEnd();
                            return;
                        }
                    }
                    mParamsBbean.setPageIndex(mParamsBbean.getPageIndex() + 1);
                }
            } else {
                mAdapter.loadMoreComplete();
                mAdapter.loadMoreEnd();
            }
        } else {
            mAdapter.loadMoreFail();
        }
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
        return "page_interaction";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.evvalio.jiagallery.interaction.InteractionFragment");
    }
}
