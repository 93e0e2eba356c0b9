/*
 * Supplies the strategy collection list to the base fragment: a linear layout, a StrategyAdapter
 * and a presenter from CollectionPresenterFactory. Each is built lazily and cached, so the base's
 * repeated getter calls during refresh and paging always reach the same adapter and presenter.
 */
package com.evvalio.jiagallery.mine.collection;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selsavex.android.data.entity.strategy.Strategy;
import com.selsavex.android.domain.mine.collection.CollectionPresenterFactory;
import com.selsavex.android.domain.mine.collection.IBaseCollectionPresenter;

public class StrategyFragment extends CollectionBaseFragment<Strategy>{
    private BaseCollectionAdapter.StrategyAdapter adapter;
    private IBaseCollectionPresenter<Strategy> presenter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null){
            layoutManager = new LinearLayoutManager(null);
        }
        return layoutManager;
    }

    @Override
    protected BaseCollectionAdapter<Strategy> getAdapter() {
        // One cached adapter keeps the list data and loading flag consistent across the base's
        // many getAdapter calls.
        if (adapter == null){
            adapter = new BaseCollectionAdapter.StrategyAdapter();
        }
        return adapter;
    }

    @Override
    protected IBaseCollectionPresenter<Strategy> getPresenter() {
        if (presenter == null){
            presenter = CollectionPresenterFactory.createStrategyCollectionPresenterInstance();
        }
        return presenter;
    }

    @Override
    public String onGetTitle() {
        return "攻略";
    }
    @Override
    protected String getObjectId() {
        return String.valueOf(index);
    }

    @Override
    protected String getPageId() {
        return "page_my_collection";
    }
}
