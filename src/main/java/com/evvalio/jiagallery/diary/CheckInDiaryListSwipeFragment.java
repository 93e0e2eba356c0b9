/*
 * Shows a paged, swipeable list of one owner's check-in diaries, fetched through
 * CheckInDiaryListPresenter, with results coming back through setResponse, setResponseFail and
 * setResponseDelDiary. mParams holds the request for the next page and is rebuilt by initParams
 * whenever mPageIndex changes, so the first load, load-more and event-driven refreshes all send
 * the current page index. Row taps open detail or edit screens, and swipe buttons edit or delete.
 * posSelected carries the tapped row to the delete response and to onActivityResult. After each
 * list change the diary count is pushed to the optional DealListener as a tab label.
 */
package com.evvalio.jiagallery.diary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.data.entity.new_diary.DiaryListResultBean;
import com.selsavex.android.domain.newdiary.CheckInDiaryListPresenter;
import com.selsavex.android.domain.newdiary.ICheckInDiaryListPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ScrollAbleFragment;
import com.evvalio.jiagallery.diary.adapter.CheckInDiaryListSwipeAdapter;
import com.evvalio.jiagallery.diary.events.CheckInRefreshEvent;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment;
import com.evvalio.jiagallery.share.events.ShareEventCheckIn;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CheckInDiaryEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class CheckInDiaryListSwipeFragment extends ScrollAbleFragment implements ICheckInDiaryListPresenter.ICheckInDiaryListView,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Used both as the page_size sent to the server and as the row count below which load-more is
     * switched off in setResponse.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    public NBSTraceUnit _nbs_trace;
    private CheckInDiaryListSwipeAdapter mAdapter;
    private CheckInDiaryListPresenter mPresenter;
    private CheckInDiaryEmptyView mEmptyView;
    /**
     * Index of the next page to request; it goes back to 0 on refresh events and rises by one
     * after each non-empty page that does not hit the early return in setResponse.
     */
    private int mPageIndex = 0;
    /**
     * Request body for the next fetch. It is rebuilt from scratch by initParams, so it must be
     * rebuilt after every change to mPageIndex or the old index is sent.
     */
    private HashMap<String, Object> mParams;
    /**
     * Backing list handed to the adapter's constructor; setResponse changes it in place and then
     * sends the matching adapter notification.
     */
    List<DiaryListBean> records = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private String userId;

    //当不为true的时候是看别人的分享一定不能把自己的userid传给服务器
    protected boolean uploadUserId = true;
    /**
     * Adapter position of the last row tapped or swiped to delete; read later by
     * setResponseDelDiary and onActivityResult.
     */
    private int posSelected = 0;
    protected boolean isDesigner = false;


    /**
     * Only this factory clears uploadUserId, so a list built here never sends user_id; the owner
     * id always travels in the arguments bundle.
     */
    public static CheckInDiaryListSwipeFragment newInstance(String userId, boolean isDesigner) {
        CheckInDiaryListSwipeFragment f = new CheckInDiaryListSwipeFragment();
        f.uploadUserId = false;
        f.isDesigner = isDesigner;
        Bundle bundle = new Bundle(1);
        bundle.putString("userId", userId);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Optional receiver of the "checkin_diary_format" tab label; cleared in onDestroy.
     */
    private BaseRecyclerViewFragment.DealListener listener;

    public void setListener(BaseRecyclerViewFragment.DealListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListSwipeFragment");
        // userId must be set before initParams, which sends it as owner_id, and before initView,
        // which compares it with the logged-in id. Without arguments it falls back to the current
        // user's id.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        } else {
            userId = app.getUserId_2();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is created and given this view before initData issues the first request.
        mPresenter = new CheckInDiaryListPresenter();
        mPresenter.setView(this);
        // Paired with dismissProgress at the start of each response callback.
        showProgress();
        initParams();
        View view = inflater.inflate(R.layout.fragment_diary_list, container,
                false);
        // Order matters: initView creates mRecyclerView and mEmptyView, which initAdapter uses,
        // and initListener needs both the adapter and the RecyclerView.
        initView(view);
        initAdapter();
        initData();
        initListener();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.diary.CheckInDiaryListSwipeFragment");
        return view;
    }
    private void initListener() {
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    /**
     * Builds a fresh map each time from the current mPageIndex and userId; for example, after the
     * first page arrives mPageIndex is 1, so the next load-more sends page_index 1 with page_size
     * 10.
     */
    private void initParams() {
        mParams = new HashMap<>();
        mParams.put("page_index", mPageIndex);
        mParams.put("owner_id", userId);
        mParams.put("page_size", DEFAULT_PAGE_SIZE);
        // The viewer's own id is added only when logged in and not opened through newInstance.
        if (app.getLoginStatus() && uploadUserId) {
            mParams.put("user_id", MainApplication.getInstance().getUserId_2());
        }
    }

    private void initData() {
        // Sends the first page, page_index 0, since mPageIndex is still 0 at this point.
        mPresenter.getMineDiaryListData(Util.objectToJson(mParams));
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mEmptyView = new CheckInDiaryEmptyView(getActivity());
        // Applies when no one is logged in or the owner is someone else; own diaries keep the
        // empty view's default setup.
        if (!app.getLoginStatus() || !userId.equals(app.getUserId_2())) {
            //如果未登录或者不是看自己的日记
            mEmptyView.setShowType(0, false);
        }
    }

    private void initAdapter() {
        // Activity type 1 is passed to the adapter unchanged; its effect lives in the adapter.
        mAdapter = new CheckInDiaryListSwipeAdapter(records, getActivity());
        mAdapter.setActivityType(1);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Tapping the empty view opens the release screen only if LoginStatus.loginStatus passes;
        // otherwise the tap does nothing here.
        mEmptyView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!LoginStatus.loginStatus(getContext())){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                startActivity(DiaryReleaseActivity.getStartIntent(getContext()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // One touch listener handles both whole-row taps and the swipe buttons inside each row.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiaryListBean item = (DiaryListBean) adapter.getItem(position);
                if (item == null || TextUtils.isEmpty(item.getId())) {
                    return;
                }
                posSelected = position;
                // Diary type 1 opens WholeCourseDiaryDetailActivity without waiting for a result,
                // so returning from it does not update the row.
                if (item.getDiaryType() == 1) {
                    startActivity(WholeCourseDiaryDetailActivity.getStartIntent(getActivity(), item.getId() + ""));//跳转到整案详情
                } else {
                    // Status 1 or 3 opens the detail screen, and any other status opens the
                    // release screen for that id. Both use request code 10009, which
                    // onActivityResult handles.
                    if (item.getStatus() == 1 || item.getStatus() == 3) {
                        Intent startIntent = NewLiveDiaryDetailActivity.getStartIntent(getContext(), item.getId(), uploadUserId);
                        startIntent.putExtra("source_key", isDesigner ? "designer_card_detail" : "user_card_detail");
                        startActivityForResult(startIntent, 10009);
                    } else {
                        Intent startIntent = DiaryReleaseActivity.getStartIntent(getActivity(), item.getId());
                        startActivityForResult(startIntent, 10009);
                    }
                }
            }

            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The first swipe button opens the release screen for that row without a result
                // code.
                if (view.getId() == R.id.row_icon1) {
                    DiaryListBean item = (DiaryListBean) adapter.getItem(position);
                    startActivity(DiaryReleaseActivity.getStartIntent(getActivity(), item.getId()));
                }

                // The second swipe button asks for confirmation before deleting; posSelected is
                // set now so setResponseDelDiary removes this row.
                if (view.getId() == R.id.row_icon2) {
                    posSelected = position;
                    DialogUtils.TwoButtonShowMessageDialog(getContext(), "确定要删除这篇日记吗？", "编辑不易，经过你的辛勤耕耘，这篇日记非常珍贵。", "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    DiaryListBean diaryItem = (DiaryListBean) adapter.getItem(position);
                                    // The delete request always carries the logged-in user's id,
                                    // not the list owner's.
                                    mPresenter.deleteDiary(MainApplication.getInstance().getUserId_2(), diaryItem.getId());
                                    showProgress();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    {
                                        // Cancelling closes the swipe layout of that row so the
                                        // buttons slide back.
                                        SwipeLayout swipeLayout = (SwipeLayout) adapter.getViewByPosition(position, R.id.swipeparent);
                                        swipeLayout.close();
                                    }
                                }
                            },
                            false);

                }


            }
        });
    }


    /**
     * Ends the spinner and the load-more state. The "" + message concatenation turns a null
     * message into the text "null" instead of failing.
     */
    @Override
    public void setResponseFail(String message) {
        dismissProgress();
        mAdapter.loadMoreFail();
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles every list response: a failed result marks load-more failed, an empty page ends
     * load-more, and a non-empty page replaces the list on page 0 or appends to it otherwise.
     */
    @Override
    public void setResponse(DiaryListResultBean bean) {
        dismissProgress();
        mAdapter.loadMoreComplete();
        if (bean.isSuccess()) {
            // A null record list is treated the same as an empty one.
            if (bean.getRecords() == null || bean.getRecords().size() == 0) {
                // An empty first page after a refresh clears the rows still shown.
                if (mPageIndex == 0) {
                    records.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.loadMoreComplete();
                mAdapter.loadMoreEnd();
            } else if (bean.getRecords().isEmpty()) {
                mAdapter.loadMoreEnd();
            } else {
                // Page 0 means a first load or a refresh, so existing rows are replaced instead of
                // appended.
                if (mPageIndex == 0) {
                    records.clear();
                    records.addAll(bean.getRecords());
                    mAdapter.notifyDataSetChanged();
                    // A short second page may have turned load-more off before this refresh.
                    mAdapter.setEnableLoadMore(true);
                } else {
                    // Appends with a ranged insert; for example, 10 rows plus a 10-row page gives
                    // notifyItemRangeInserted(10, 10).
                    final int size = records.size();
                    records.addAll(bean.getRecords());
                    int sizeAfter = records.size();
                    mAdapter.notifyItemRangeInserted(size, sizeAfter - size);
                }

                // This check runs only on the response that arrives while mPageIndex is 1. If the
                // list then holds fewer than 10 rows, load-more is turned off and the method
                // returns early. That skips the index bump and the empty-view check; the tab label
                // is updated before returning.
                if (mPageIndex == 1 && records.size() < DEFAULT_PAGE_SIZE) {
                    mAdapter.setEnableLoadMore(false);
                    if (listener != null && isAdded()) {
                        listener.showTabName(getResources().getString(R.string.checkin_diary_format, mAdapter.getData().size()), 3);
                    }
                    return;
                }
                // Moves to the next page and rebuilds mParams so the next onLoadMoreRequested asks
                // for it.
                mPageIndex++;
                initParams();
            }

        } else {
            // A response that is not successful leaves the list as it is and marks load-more
            // failed.
            mAdapter.loadMoreFail();
        }
        // The empty view is attached only after the adapter reports zero items.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(mEmptyView);
        }
        // isAdded guards getResources, which throws when the fragment is detached.
        if (listener != null && isAdded()) {
            listener.showTabName(getResources().getString(R.string.checkin_diary_format, mAdapter.getData().size()), 3);
        }

    }

    @Override
    public void setFilterData(FilterResult data) {
    }

    /**
     * Both event types trigger the same reload of page 0, which setResponse then treats as a
     * replacement of the whole list.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof ShareEventCheckIn) {
            //如果分享成功 则刷新列表
            mPageIndex = 0;
            initParams();
            mPresenter.getMineDiaryListData(Util.objectToJson(mParams));
        }
        if (event instanceof CheckInRefreshEvent) {
            //收到刷新事件 则刷新列表
            mPageIndex = 0;
            initParams();
            mPresenter.getMineDiaryListData(Util.objectToJson(mParams));
        }
    }

    @Override
    public String getTitle() {
        return "入住日记";
    }

    /**
     * Drops the listener, unregisters from EventBus, detaches the load-more callback and clears
     * the presenter's view, so this fragment is no longer reachable from those objects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        EventBus.getDefault().unregister(this);
        if (null != mAdapter) {
            mAdapter.setOnLoadMoreListener(null, null);
        }
        if (null != mPresenter) {
            mPresenter.setView(null);
        }
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    /**
     * Only a successful delete removes the row at posSelected; on failure the list stays as it
     * was.
     */
    @Override
    public void setResponseDelDiary(BaseResult result) {
        dismissProgress();
        if (result.isSuccess()) {
            mAdapter.remove(posSelected);
            // The emptiness check runs 500 ms after the removal. The tab label is refreshed there
            // as well.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter.getData().size() == 0) {
                        mAdapter.setEmptyView(mEmptyView);
                    }
                    if (listener != null && isAdded()) {
                        listener.showTabName(getResources().getString(R.string.checkin_diary_format, mAdapter.getData().size()), 3);
                    }
                }
            }, 500);
        }
    }


    /**
     * Sends whatever mParams holds, which setResponse last rebuilt for the next page index.
     */
    @Override
    public void onLoadMoreRequested() {
        mPresenter.getMineDiaryListData(Util.objectToJson(mParams));
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Only request code 10009 with RESULT_OK is handled; the data extras then decide between
     * updating counts and removing the row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10009 && resultCode == Activity.RESULT_OK) {

            // With "fresh" set and a "diarydetail" extra present, four counters are copied onto
            // the row at posSelected and only that row is redrawn.
            if (data != null && data.getBooleanExtra("fresh", false) && data.getParcelableExtra("diarydetail") != null) {
                DiaryDetailBean bean = data.getParcelableExtra("diarydetail");
                DiaryListBean item = mAdapter.getItem(posSelected);
                item.setShareCount(bean.getShareCount());
                item.setVoteCount(bean.getVoteCount());
                item.setCommentCount(bean.getCommentCount());
                item.setCollectCount(bean.getCollectCount());
                mAdapter.notifyItemChanged(posSelected);
            } else {
                if (data == null) {
                    return;
                }
                // Otherwise an "isdel" flag removes the row at posSelected, then runs the same
                // delayed empty-view and tab-label update as setResponseDelDiary.
                boolean isdel = data.getBooleanExtra("isdel", false);
                if (isdel) {
                    if (mAdapter != null && posSelected >= 0) {
                        mAdapter.remove(posSelected);
                        Log.e("wwtest", "del");
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdapter.getData().size() == 0) {
                                    mAdapter.setEmptyView(mEmptyView);
                                }
                                if (listener != null && isAdded()) {
                                    listener.showTabName(getResources().getString(R.string.checkin_diary_format, mAdapter.getData().size()), 3);
                                }
                            }
                        }, 500);

                    }
                }
            }
        }
    }

    /**
     * Each lifecycle override brackets the super call with tracing calls: begin before it, end
     * after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListSwipeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListSwipeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListSwipeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListSwipeFragment");
    }
}
