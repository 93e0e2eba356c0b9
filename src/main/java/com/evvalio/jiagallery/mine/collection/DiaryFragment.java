/*
 * Supplies the diary collection list to the base fragment: a linear layout, a DiaryAdapter and a
 * presenter from CollectionPresenterFactory. Each is built on first request and cached, so paging,
 * refresh and load-state calls from the base all reach one adapter and one presenter.
 */
package com.evvalio.jiagallery.mine.collection;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selsavex.android.data.entity.diary.CollectionDiary;
import com.selsavex.android.domain.mine.collection.CollectionPresenterFactory;
import com.selsavex.android.domain.mine.collection.IBaseCollectionPresenter;

public class DiaryFragment extends CollectionBaseFragment<CollectionDiary> {
    private BaseCollectionAdapter.DiaryAdapter adapter;
    private IBaseCollectionPresenter<CollectionDiary> presenter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(null);
        }
        return layoutManager;
    }

    @Override
    protected BaseCollectionAdapter<CollectionDiary> getAdapter() {
        // Caching matters because the base reads the adapter both for list contents and for its
        // loading flag.
        if (adapter == null) {
            adapter = new BaseCollectionAdapter.DiaryAdapter();
        }
        return adapter;
    }

    @Override
    protected IBaseCollectionPresenter<CollectionDiary> getPresenter() {
        if (presenter == null) {
            presenter = CollectionPresenterFactory.createDiaryCollectionPresenterInstance();
        }
        return presenter;
    }

    @Override
    public String onGetTitle() {
        return "日记";
    }
}
