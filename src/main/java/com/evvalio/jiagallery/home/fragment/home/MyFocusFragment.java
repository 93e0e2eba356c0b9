/*
 * Shows a paged, followed-content list that the presenter fetches, with an empty state that opens
 * the recommended-designer screen. The flow is as follows. onCreate wires the presenter and
 * EventBus. onCreateView builds the RecyclerView and adapter and asks for the first page. The
 * presenter then calls back getCommendListJson for the request body and setRecommendListResult or
 * setFailureView with the outcome. pageIndex is the shared paging state: it is incremented only
 * when a page brings items, and reset to zero by refresh so the next result replaces the list.
 */
package com.evvalio.jiagallery.home.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.JiaChannel;
import com.selsavex.android.data.entity.home.FocusListResult;
import com.selsavex.android.data.entity.home.HomeItem;
import com.selsavex.android.data.entity.home.HomeMultiItem;
import com.selsavex.android.data.entity.home.HomeStyleLabelResult;
import com.selsavex.android.domain.home.homepage.ISpaceLabelPresenter;
import com.selsavex.android.domain.home.homepage.SpaceLabelPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.DesignerRecmdListActivity;
import com.evvalio.jiagallery.home.fragment.home.adapter.NewHomeListAdapter;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFocusFragment extends BaseFragment implements ISpaceLabelPresenter.ISpaceLabelView, NewHomeListAdapter.ActivityStarter {

    private SpaceLabelPresenter mPresenter;
    private RecyclerView recyclerView;
    private NewHomeListAdapter adapter;
    private JiaProgressBar progressBar;
    private View emptyView;
    private List<HomeMultiItem> homeItems;

    private boolean hasMore = true;
    /**
     * Zero-based page number sent as page_index; while it is zero, an arriving result replaces the
     * list instead of appending.
     */
    private int pageIndex = 0;

    public static MyFocusFragment newInstance() {
        return new MyFocusFragment();
    }

    public MyFocusFragment() {
        homeItems = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus does not keep delivering to a destroyed
        // fragment.
        EventBus.getDefault().register(this);
        mPresenter = new SpaceLabelPresenter();
        mPresenter.setView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.layout_recycler_only,container,false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setBackgroundResource(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.setMargins(0,0,0,0);
        recyclerView.setLayoutParams(params);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getContext()));
        adapter = new NewHomeListAdapter(homeItems,"follow_index");
        adapter.setAttention(true);
        adapter.setStarter(this);
        // Load-more uses the same presenter call as the first fetch; the current pageIndex decides
        // which page comes back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getRecommendList();
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        // First request goes out with pageIndex 0, so its result clears and fills the list.
        mPresenter.getRecommendList();

        progressBar = (JiaProgressBar)view.findViewById(R.id.progressbar);
        // Inflated without a parent because it is only handed to the adapter as its empty view
        // when the list has no items.
        emptyView = inflater.inflate(R.layout.layout_nofollow_user, null);
        emptyView.setBackgroundResource(R.color.white);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.emptyText);
        emptyTextView.setText("你还没有关注任何人");
        TextView button = (TextView) emptyView.findViewById(R.id.button);
        button.setText("去看看");
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.bg_gradient_with_corner_round);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track.trackButton("lookup_follow_index_click");
                Intent intent = DesignerRecmdListActivity.getStartIntent(getContext());
                // Request code 121 is not checked on return; onActivityResult refreshes for every
                // result.
                startActivityForResult(intent,121);
            }
        });

        showProgress();
        return view;
    }


    @Subscribe
    public void onEvent(Object event) {
        // The subscription accepts any posted object, so only LoginFreshEvent is acted on and
        // everything else is ignored.
        if (event instanceof LoginFreshEvent) {
            refresh();
        }
    }

    public void refresh() {
        pageIndex = 0;
        // Guards calls that arrive before onCreate has created the presenter.
        if (mPresenter != null) {
            mPresenter.getRecommendList();
        }
    }

    /**
     * Only scrolls back to the first position; it sends no request.
     */
    public void requestAccordingCondition() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setHomeStyleLabelResult(HomeStyleLabelResult labelResutl) {
    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Resets paging state but starts no fetch by itself.
     */
    public void onRefreshBegin(PtrFrameLayout frame) {
        pageIndex = 0;
        hasMore = true;
    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(getActivity());
    }

    @Override
    public String getChannel() {
        return JiaChannel.getChannelName();
    }

    @Override
    public String getHomeStyleLabelJson() {
        // Returning null, like the empty label callback above, means this screen uses only the
        // recommend-list part of the presenter contract.
        return null;
    }

    /**
     * Builds the request JSON. user_id is added only when non-empty, and page_size is fixed at 20.
     * For example, after two non-empty pages, pageIndex is 2 and page_index 2 is sent.
     */
    @Override
    public String getCommendListJson() {
        Map<String, Object> params = new HashMap<>();
        if(!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())){
            params.put("user_id", MainApplication.getInstance().getUserId_2());
        }

        params.put("device_id", Util.getDeviceId(getActivity()));
        params.put("app_version", getAppVersion());
        params.put("channel_code", getChannel());
        params.put("page_index", pageIndex);
        params.put("page_size", 20);
        return Util.objectToJson(params);
    }

    @Override
    public void setRecommendListResult(FocusListResult dataResult) {

        hideProgress();
        // Clears the adapter's loading-more state on every result, so another load-more can be
        // triggered.
        adapter.loadMoreComplete();
        if (dataResult != null) {
            // The size is taken before any clear so appended rows are announced after the existing
            // ones. For example, with 20 items shown, pageIndex 1 and 20 new items,
            // notifyItemRangeInserted(20, 20) runs and pageIndex becomes 2.
            int originSize = homeItems.size();
            if (pageIndex == 0) {
                homeItems.clear();
            }
            int newSize = dataResult.recommendList != null ? dataResult.recommendList.size() : 0;
            // On an empty page pageIndex is not advanced and load-more is closed. During a refresh
            // the list stays cleared, which leads to the empty state below.
            if (newSize > 0) {
                homeItems.addAll(getPackedItem(dataResult.recommendList));
                if (pageIndex == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(originSize, newSize);
                }
                pageIndex++;
            } else {
                // 数量为空直接显示没有设置下一页
                adapter.loadMoreEnd();
            }
        }
        // A null result leaves the list unchanged. The empty view is attached only while the
        // fragment is added to its activity.
        if (homeItems.isEmpty()) {
            adapter.notifyDataSetChanged();
            if(this.isAdded()){
                adapter.setEmptyView(emptyView);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A failure keeps whatever items are shown and applies the same empty-state logic as a
     * successful result.
     */
    @Override
    public void setFailureView() {
        if (homeItems.isEmpty()) {
            adapter.notifyDataSetChanged();
            if(this.isAdded()){
                adapter.setEmptyView(emptyView);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each HomeItem with two null extras for the multi-type adapter; a null or empty input
     * gives an empty list.
     */
    private List<HomeMultiItem> getPackedItem(List<HomeItem> list) {
        ArrayList<HomeMultiItem> multiItems = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (HomeItem item : list) {
                HomeMultiItem homeItem = new HomeMultiItem(item, null, null);
                multiItems.add(homeItem);
            }
        }
        return multiItems;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Reloads from page 0 after any started activity returns, such as the designer list opened
        // from the empty view.
        refresh();
    }

    // Top gap above each item: smaller for the first item, larger for the rest
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        Context mContext;

        public SpacesItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets 40 and every later item 87. These are raw pixel values, so the
            // physical gap varies with screen density.
            if (parent.getChildLayoutPosition(view) > 0) {
                outRect.top = 87;
            } else {
                outRect.top = 40;
            }
        }
    }

    @Override
    protected String getPageId() {
        // Fixed page identifier handed to BaseFragment.
        return "index_guanzhu";
    }

}
