/*
 * Shows a paged, vertical list of check-in diaries for one owner, fetched through a presenter that
 * calls back into setResponse or setResponseFail. The owner id comes from the "userId" argument
 * or, when there are no arguments, from the logged-in user. getParamsJson packs that id with the
 * shared mPageIndex into each request, and setResponse advances the index after a non-empty page.
 * Load-more requests, refresh events from EventBus and an editor result all re-run that request,
 * while a result from the live detail screen removes the clicked row instead. Each response ends
 * by showing the empty view when nothing is listed and by reporting the item count to an optional
 * tab listener.
 */
package com.evvalio.jiagallery.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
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
import com.evvalio.jiagallery.diary.adapter.CheckInDiaryListAdapter;
import com.evvalio.jiagallery.diary.events.CheckInRefreshEvent;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment;
import com.evvalio.jiagallery.share.events.ShareEventCheckIn;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CheckInDiaryEmptyView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class CheckInDiaryListFragment extends ScrollAbleFragment implements ICheckInDiaryListPresenter.ICheckInDiaryListView, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Sent as "page_size". A page at index 1 shorter than this turns load-more off.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Request code used to open the diary editor. A RESULT_OK with this code reloads from page 0.
     */
    private static final int DIARY_EDIT_REQ_CODE = 3000;
    public NBSTraceUnit _nbs_trace;
    private CheckInDiaryListAdapter mAdapter;
    /**
     * Zero-based page sent as "page_index". refresh resets it to 0, and setResponse increments it
     * after a non-empty page.
     */
    private int mPageIndex = 0;
    private CheckInDiaryListPresenter mPresenter;
    private CheckInDiaryEmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    /**
     * Kept in a field so onDestroy can remove the same touch listener.
     */
    private OnItemClickListener1 mOnItemClickListener1;
    private Runnable callBack;

    /**
     * Controls whether requests carry the viewer's id as "user_id". It is also the flag passed to
     * the live diary detail screen, and newInstance clears it.
     */
    protected boolean uploadUserId = true;

    /**
     * Builds a fragment for a given owner. The argument bundle makes onCreate read userId from it
     * rather than from the logged-in user. With isDesigner true, the live diary detail is opened
     * with source "designer_card_detail".
     */
    public static CheckInDiaryListFragment newInstance(String userId, boolean isDesigner) {
        CheckInDiaryListFragment fragment = new CheckInDiaryListFragment();
        fragment.uploadUserId = false;
        fragment.isDesigner = isDesigner;
        Bundle bundle = new Bundle(1);
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String userId;
    private BaseRecyclerViewFragment.DealListener listener;
    /**
     * Receives the tab title, formatted with the diary count for tab index 3, after each response
     * and after each delayed row removal.
     */
    public void setListener(BaseRecyclerViewFragment.DealListener listener){
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration and presenter wiring happen here, before onCreateView sends the first
        // request. onDestroy reverses both.
        EventBus.getDefault().register(this);
        mPresenter = new CheckInDiaryListPresenter();
        mPresenter.setView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments and so lists the logged-in
        // user's own diaries.
        if(getArguments()!=null){
            userId = getArguments().getString("userId");
        }else {
            userId = app.getUserId_2();
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListFragment");
        View view = inflater.inflate(R.layout.fragment_diary_list, container, false);
        // The order matters. initAdapter needs mRecyclerView from initView, and initListener needs
        // the adapter. The first page is requested only after all three have run.
        initView(view);
        initAdapter();
        initListener();
        showProgress();
        getDiaryList();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.diary.CheckInDiaryListFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initListener() {
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    private void getDiaryList() {
        mPresenter.getMineDiaryListData(getParamsJson());
    }

    /**
     * Reloads from the first page. Because the index is 0, setResponse replaces the adapter data
     * with setNewData instead of appending.
     */
    private void refresh() {
        showProgress();
        mPageIndex = 0;
        getDiaryList();
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Created once, and attached to the adapter only when a response or a removal leaves the
        // list empty.
        mEmptyView = new CheckInDiaryEmptyView(getContext());
        mEmptyView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = DiaryReleaseActivity.getStartIntent(getContext());
                startActivityForResult(intent, DIARY_EDIT_REQ_CODE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Logged-out viewers and viewers looking at someone else's list get setShowType(0,false).
        // Only the logged-in owner keeps the empty view's default mode.
        if(!app.getLoginStatus() || !userId.equals(app.getUserId_2()))
            mEmptyView.setShowType(0,false);
        // Posted with a delay after a row is removed. If that left the list empty, it shows the
        // empty view. It always updates the tab title with the count.
        callBack = new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getData().size()==0){
                    mAdapter.setEmptyView(mEmptyView);
                }
                if (listener != null && isAdded()){
                    listener.showTabName(getResources().getString(R.string.checkin_diary_format, mAdapter.getData().size()),3);
                }
            }
        };
    }

    private void initAdapter() {
        // Starts with null data; the first response fills it through setNewData.
        mAdapter = new CheckInDiaryListAdapter(null, getContext());
        mAdapter.setActivityType(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Clicks arrive through a touch listener that holds this fragment only weakly.
        mOnItemClickListener1 = new OnItemClickListener1(this);
        mRecyclerView.addOnItemTouchListener(mOnItemClickListener1);
    }

    /**
     * Rows without an id are ignored. Diary type 1 opens the whole-course detail without expecting
     * a result. Otherwise, status 1 or 3 opens the live detail with request code 10009, and any
     * other status reopens the editor with DIARY_EDIT_REQ_CODE.
     */
    private void onItemClick(DiaryListBean diaryListBean,int selectedPos) {
        if (diaryListBean == null || TextUtils.isEmpty(diaryListBean.getId())) {
            return;
        }
        // Stored before any launch so onActivityResult knows which row to remove.
        posSelected = selectedPos;
        if (diaryListBean.getDiaryType() == 1) {
            getActivity().startActivity(WholeCourseDiaryDetailActivity.getStartIntent(getActivity(), diaryListBean.getId() + ""));
        } else {
            if (diaryListBean.getStatus()==1 || diaryListBean.getStatus()==3){
                Intent liveDiary = NewLiveDiaryDetailActivity.getStartIntent(getContext(),diaryListBean.getId(),uploadUserId);
                liveDiary.putExtra("source_key",isDesigner ? "designer_card_detail":"user_card_detail");
                startActivityForResult(liveDiary,10009);
            }else {
                startActivityForResult(DiaryReleaseActivity.getStartIntent(getActivity(), diaryListBean.getId()), DIARY_EDIT_REQ_CODE);
            }
        }
    }

    @Override
    public void setResponseFail(String msg) {
        dismissProgress();
        // The page index is left unchanged, so the next load-more request asks for the same page
        // again.
        mAdapter.loadMoreFail();
        Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setResponseDelDiary(BaseResult result) {

    }

    @Override
    public void setFilterData(FilterResult result) {

    }

    @Override
    public void setResponse(DiaryListResultBean diaryListResultBean) {
        dismissProgress();
        List<DiaryListBean> list = diaryListResultBean.getRecords();
        if (diaryListResultBean.isSuccess()) {
            if (list != null) {
                if (list.isEmpty()) {
                    // An empty first page still calls setNewData, which clears rows left over from
                    // before a refresh.
                    if (mPageIndex == 0) {
                        mAdapter.setNewData(list);
                    }
                    mAdapter.loadMoreEnd();
                } else {
                    if (mPageIndex == 0) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.addData(list);
                        mAdapter.loadMoreComplete();
                    }
                    // A short page at index 1 (fewer than 10 items) turns load-more off and
                    // skips the index bump. Page 0 is not checked here, so a short first page
                    // still advances to index 1.
                    if (mPageIndex == 1 && list.size() < DEFAULT_PAGE_SIZE) {
                        mAdapter.setEnableLoadMore(false);
                    } else {
                        mPageIndex++;
                    }
                }
            } else {
                // Null records end load-more without touching the data or the page index.
                mAdapter.loadMoreComplete();
                mAdapter.loadMoreEnd();
            }
        } else {
            mAdapter.loadMoreFail();
        }

        // Runs after every outcome, including failures, so a list that stays empty still shows the
        // empty view.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setEmptyView(mEmptyView);
        }
        if (listener != null && isAdded()){
            listener.showTabName(getResources().getString(R.string.checkin_diary_format, mAdapter.getData().size()),3);
        }
    }

    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof ShareEventCheckIn || object instanceof CheckInRefreshEvent) {
            refresh();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        mRecyclerView.removeOnItemTouchListener(mOnItemClickListener1);
        // Cancels a delayed callback posted by onActivityResult before the field is nulled.
        mRecyclerView.removeCallbacks(callBack);
        callBack = null;
        mOnItemClickListener1 = null;
        EventBus.getDefault().unregister(this);
        // The adapter listener, presenter view and empty-view click listener are cleared so they
        // no longer point back at this fragment.
        if (mAdapter != null) {
            mAdapter.setOnLoadMoreListener(null, null);
        }
        if (mPresenter != null) {
            mPresenter.setView(null);
        }
        mEmptyView.setClickListener(null);
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.getMineDiaryListData(getParamsJson());
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private int posSelected = 0;
    protected boolean isDesigner = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            if (requestCode==10009 && data ==null){
                if (mAdapter!=null && posSelected>=0){
                    mAdapter.remove(posSelected);
                    // The empty view and the tab count are updated 500 ms after the removal
                    // through callBack, not right away.
                    mRecyclerView.postDelayed(callBack,500);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }else if (requestCode == DIARY_EDIT_REQ_CODE){
                refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Always sends page_index, owner_id and page_size=10. It adds user_id only when the viewer is
     * logged in and uploadUserId is true. The map is serialised to a JSON string for the
     * presenter.
     */
    private String getParamsJson() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_index", mPageIndex);
        params.put("owner_id", userId);
        params.put("page_size", DEFAULT_PAGE_SIZE);
        if(app.getLoginStatus() && uploadUserId){
            params.put("user_id", MainApplication.getInstance().getUserId_2());
        }
        return Util.objectToJson(params);
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getTitle() {
        return "日记";
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.diary.CheckInDiaryListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.CheckInDiaryListFragment");
    }

    /**
     * Static, and holds the fragment through a WeakReference, so the RecyclerView's listener does
     * not keep the fragment reachable. Clicks are dropped once the reference is cleared, and each
     * item is cast to DiaryListBean.
     */
    private static class OnItemClickListener1 extends OnItemClickListener {
        WeakReference<CheckInDiaryListFragment> mWeakReference;

        public OnItemClickListener1(CheckInDiaryListFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mWeakReference != null) {
                CheckInDiaryListFragment fragment = mWeakReference.get();
                if (fragment != null) {
                    fragment.onItemClick((DiaryListBean) adapter.getItem(position),position);
                }
            }
        }
    }
}
