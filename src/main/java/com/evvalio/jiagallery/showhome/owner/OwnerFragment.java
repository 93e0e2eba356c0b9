/*
 * Loads the signed-in user's own posts page by page through ShowHomePresenter, using the
 * pageIndex, list and totalCount of the base fragment. The adapter, the span lookup and
 * setResponse all share one list, so each response changes it in place and then notifies the
 * adapter. refresh restarts at page 0, which makes the next response replace the list instead of
 * appending to it. Row type 2 fills a whole row of the two-column grid and type 1 opens the post's
 * detail for a result. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.evvalio.jiagallery.showhome.owner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment;
import com.evvalio.jiagallery.showhome.MyShowHomeDetailActivity;
import com.evvalio.jiagallery.showhome.events.PostEvent;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.selsavex.android.data.entity.showhome.OwnerItem;
import com.selsavex.android.data.entity.showhome.ShowHomeOwnerListResult;
import com.selsavex.android.domain.showhome.IShowHomePresenter;
import com.selsavex.android.domain.showhome.ShowHomePresenter;
import com.selsavex.android.helper.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's own show-home posts, two to a row under their title rows, with their
 * review state. A post opens its own detail, where it can be edited or deleted; the list reloads
 * when that screen reports a change and whenever a post is published.
 */
public class OwnerFragment extends BaseRecyclerViewFragment<OwnerItem> implements IShowHomePresenter.IShowHomeView {

    private static final int PAGE_SIZE = 10;
    private static final int REQUEST_DETAIL = 1002;

    private ShowHomePresenter presenter;
    private OwnerShowHomeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated builds the adapter and the span lookup on this same
        // instance.
        list = new ArrayList<>();
        presenter = new ShowHomePresenter();
        presenter.setView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new OwnerShowHomeAdapter(list);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // Title rows take the whole width, posts half of it.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position past the end of list gets span 1 instead of throwing. Type 2 gets
                // both columns; any other type gets one.
                return position < list.size() && list.get(position).getItemType() == 2 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                OwnerItem item = list.get(position);
                // Only type 1 rows open a detail; taps on other rows do nothing.
                if (item.getItemType() == 1) {
                    startActivityForResult(MyShowHomeDetailActivity.getStartIntent(getActivity(), item.getId() + ""), REQUEST_DETAIL);
                }
            }
        });
        showProgress();
        presenter.getOwnerList(getJson());
    }

    @Override
    protected void refresh() {
        // Resetting to 0 makes setResponse clear the list before it adds the first page again.
        pageIndex = 0;
        presenter.getOwnerList(getJson());
    }

    @Override
    protected void loadMore() {
        // Reuses pageIndex, which setResponse advanced after the last non-empty page.
        presenter.getOwnerList(getJson());
    }

    /**
     * The owner and the page to load next.
     */
    @Override
    public String getJson() {
        HashMap<String, Object> params = new HashMap<>();
        // Both ids are the current user's, because the list shows their own posts.
        params.put("owner_id", getUserId_2());
        params.put("user_id", getUserId_2());
        params.put("page_index", pageIndex);
        params.put("page_size", PAGE_SIZE);
        return Util.objectToJson(params);
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public void setResponse(Object response) {
        // Runs before the type check, so the refresh indicator stops even when the response is of
        // another type.
        completeRefresh();
        if (!(response instanceof ShowHomeOwnerListResult)) {
            return;
        }
        ShowHomeOwnerListResult result = (ShowHomeOwnerListResult) response;
        totalCount = result.getTotalRecords();
        // Page 0 replaces the list and later pages append. For example, a refresh loads 10 records
        // and pageIndex becomes 1, so the next loadMore asks for page 1.
        if (pageIndex == 0) {
            list.clear();
        }
        if (result.getRecords() != null) {
            list.addAll(result.getRecords());
        }
        scrollListener.setDoneLoading();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // An empty or null page leaves pageIndex unchanged, so the next load asks for the same
        // page again.
        if (result.getRecords() != null && !result.getRecords().isEmpty()) {
            pageIndex++;
        }
    }

    /**
     * Title rows count in the list but not in the total, so only posts are compared.
     */
    @Override
    public boolean hasMoreItems() {
        // For example, if totalCount is 12 and the list holds 2 title rows and 10 posts, then
        // posts is 10 and more are loaded. Comparing list.size(), which is 12, would stop one page
        // too early.
        int posts = 0;
        for (OwnerItem item : list) {
            if (item.getItemType() == 1) {
                posts++;
            }
        }
        return totalCount > posts;
    }

    @Override
    public void hideProgress() {
        if (listener != null) {
            listener.dismissProgressDialog();
        }
    }

    @Override
    public void showFailedToast() {
        // Stops both loading indicators, so the user can pull or scroll to try again.
        completeRefresh();
        scrollListener.setDoneLoading();
        ToastUtil.showToast(getActivity(), "加载失败，请稍后重试");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen answers RESULT_OK when the post changed.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Subscribe
    public void onEvent(PostEvent event) {
        // Any PostEvent reloads from page 0, whatever its type or data.
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
