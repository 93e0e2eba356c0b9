/*
 * Supplies the design-case (AnliItem) collection list to the base fragment: a linear layout, a
 * DesignCaseAdapter and a presenter from CollectionPresenterFactory. Each is created on first
 * request and cached, so every base-class call gets the same instance.
 */
package com.evvalio.jiagallery.mine.collection;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.domain.mine.collection.CollectionPresenterFactory;
import com.selsavex.android.domain.mine.collection.IBaseCollectionPresenter;

public class DesignCaseFragment extends CollectionBaseFragment<AnliItem> {
    private BaseCollectionAdapter.DesignCaseAdapter adapter;
    private IBaseCollectionPresenter<AnliItem> presenter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Created once and reused each time the base attaches it in onViewCreated.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(null);
        }
        return layoutManager;
    }

    @Override
    protected BaseCollectionAdapter<AnliItem> getAdapter() {
        // The base calls getAdapter repeatedly (attach, paging, load state), so caching keeps
        // every call on the same list data.
        if (adapter == null) {
            adapter = new BaseCollectionAdapter.DesignCaseAdapter();
        }
        return adapter;
    }

    @Override
    protected IBaseCollectionPresenter<AnliItem> getPresenter() {
        if (presenter == null) {
            presenter = CollectionPresenterFactory.createDesignCaseCollectionPresenterInstance();
        }
        return presenter;
    }

    @Override
    public String onGetTitle() {
        return "方案";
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
