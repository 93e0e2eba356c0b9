/*
 * Lists design cases for the id returned by getUserId_2, five per page, in a vertical recycler.
 * The presenter pulls its request from getParamsJson and getDesignerId and answers through
 * showResult. showResult replaces the list when pageIndex is zero, appends otherwise, and then
 * advances pageIndex. Refresh resets pageIndex to zero, and load-more shows the adapter's footer
 * before requesting the next page.
 */
package com.evvalio.jiagallery.mine.works.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.selsavex.android.data.entity.works.DesignCaseItem;
import com.selsavex.android.data.entity.works.DesignCaseListResult;
import com.selsavex.android.domain.mine.works.IMyDesignCasePresenter;
import com.selsavex.android.domain.mine.works.MyDesignCasePresenter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.works.adapter.DesignCasePicListAdapter;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDesignCaseFragment extends BaseRecyclerViewFragment<DesignCaseItem> implements IMyDesignCasePresenter.IMyDesignCaseView {

    private static final int DEFAULT_PAGE_SIZE = 5;
    private DesignCasePicListAdapter adapter;
    private IMyDesignCasePresenter presenter;

    public static MyDesignCaseFragment newInstance() {
        return new MyDesignCaseFragment();  
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so onViewCreated can hand it to the adapter and
        // hasMoreItems has a list to count.
        list = new ArrayList<>();
        presenter = new MyDesignCasePresenter();
        presenter.setView(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DesignCasePicListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setList(list);
        presenter.getDesignCaseList();
    }

    @Override
    protected void refresh() {
        // Back to the first page so showResult clears and replaces the rows.
        pageIndex = 0;
        presenter.getDesignCaseList();
    }

    @Override
    public boolean hasMoreItems() {
        return super.hasMoreItems();
    }

    @Override
    protected void loadMore() {
        // The footer shown here is hidden again in showResult once the reply for a later page arrives.
        adapter.startProgress();
        presenter.getDesignCaseList();
    }

    @Override
    public void hideProgress() {
        if (listener != null) {
            listener.dismissProgressDialog();
        }
    }

    @Override
    public String getParamsJson() {
        HashMap<String, Object> params = new HashMap<>();
        // After two pages have arrived pageIndex is 2, so the request names the third page.
        params.put("page_index", pageIndex);
        params.put("page_size", DEFAULT_PAGE_SIZE);
        return Util.objectToJson(params);
    }

    @Override
    public String getDesignerId() {
        return app.getUserId_2();
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void showResult(DesignCaseListResult result) {
        completeRefresh();
        // Kept for hasMoreItems and shown in the tab title at position 0.
        totalCount = result.getTotal();
        if (listener != null) {
            listener.showTabName(getString(R.string.design_case_format, totalCount), 0);
        }
        if (result.getRecords() != null && !result.getRecords().isEmpty()) {
            emptyView.setVisibility(View.GONE);
            if (pageIndex == 0) {
                list.clear();
                list.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            } else {
                adapter.stopProgress();
                scrollListener.setDoneLoading();
                list.addAll(result.getRecords());
                // Insertion starts at pageIndex times five, which matches the list only while each
                // earlier page held five rows; for pageIndex 2 it starts at row 10.
                adapter.notifyItemRangeInserted(pageIndex * DEFAULT_PAGE_SIZE, result.getRecords().size());
            }

            // Advances only when rows came back, so an empty reply leaves the same page to be
            // requested again.
            pageIndex++;
        } else if (pageIndex == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.stopProgress();
            scrollListener.setDoneLoading();
        }
    }
}
