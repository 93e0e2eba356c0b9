/*
 * Base fragment for one order tab: subclasses give the order type to request and the text for an
 * empty list. The list's layout manager, adapter and presenter are each created on first request
 * and then reused. The presenter asks requestOrderType for the order type, and getOrderAdapter
 * lets a subclass choose the adapter.
 */
package com.evvalio.jiagallery.mine.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.selsavex.android.data.api.order.DesignerOrder;
import com.selsavex.android.domain.mine.collection.IBaseCollectionPresenter;
import com.selsavex.android.domain.mine.order.BaseOrderPresenter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.collection.BaseCollectionAdapter;
import com.evvalio.jiagallery.mine.collection.CollectionBaseFragment;

import java.util.List;

public abstract class BaseOrderFragment extends CollectionBaseFragment<DesignerOrder> {

    private RecyclerView.LayoutManager layoutManager;
    private BaseCollectionAdapter adapter;
    private IBaseCollectionPresenter presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.color_main_title_bar));
        // With padding unclipped, the first row starts below the top padding, yet rows still
        // scroll through that strip.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_4), 0, 0);
    }

    @Override
    protected void initEmptyView(View view) {
        // Making the stub visible inflates its layout, so linear_layout and promptText can be
        // found only after this call.
        ViewStub stub = (ViewStub) view.findViewById(R.id.view_stub);
        stub.setVisibility(View.VISIBLE);
        emptyView = view.findViewById(R.id.linear_layout);
        TextView textView = (TextView) view.findViewById(R.id.promptText);
        textView.setText(emptyNote());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(null);
        }
        return layoutManager;
    }

    @Override
    protected BaseCollectionAdapter<DesignerOrder> getAdapter() {
        if (adapter == null) {
            // Subclasses override getOrderAdapter to use their own adapter; the result is cached,
            // so later calls get the same instance.
            adapter = getOrderAdapter();
        }
        return adapter;
    }

    protected BaseOrderAdapter getOrderAdapter() {
        return new BaseOrderAdapter();
    }

    protected abstract String emptyNote();

    @Override
    protected IBaseCollectionPresenter<DesignerOrder> getPresenter() {
        if (presenter == null) {
            // The anonymous presenter calls requestOrderType each time it needs the type, so it
            // always uses the subclass's value.
            presenter = new BaseOrderPresenter() {
                @Override
                public int getOrderType() {
                    return BaseOrderFragment.this.requestOrderType();
                }
            };
        }
        return presenter;
    }

    protected abstract int requestOrderType();


    @Override
    public void setList(List<DesignerOrder> list) {
        super.setList(list);
    }

    @Override
    public String getTitle() {
        return onGetTitle();
    }
}
