/*
 * Supplies the inspiration-picture collection list to the base fragment, with the layout, adapter
 * and presenter each built once and cached. It differs from its siblings in two ways. It does not
 * inflate the empty view, so the base's empty toggle is skipped. It also listens on the default
 * EventBus, and any AlbumEvent triggers a full refresh from page 0.
 */
package com.evvalio.jiagallery.mine.collection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.domain.mine.collection.CollectionPresenterFactory;
import com.selsavex.android.domain.mine.collection.IBaseCollectionPresenter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.event.AlbumEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InspirationAlbumFragment extends CollectionBaseFragment<InspirationPictureBean> {

    private BaseCollectionAdapter.InspirationAlbumAdapter adapter;
    private IBaseCollectionPresenter<InspirationPictureBean> presenter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens after the view exists because fresh() touches refreshLayout and
        // recyclerView. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(null);
        }
        return layoutManager;
    }

    @Override
    protected BaseCollectionAdapter<InspirationPictureBean> getAdapter() {
        if (adapter == null) {
            adapter = new BaseCollectionAdapter.InspirationAlbumAdapter();
            // The adapter gets this fragment's child fragment manager, which ties any fragments it
            // shows to this fragment's lifecycle.
            adapter.setFragmentManager(getChildFragmentManager());
        }
        return adapter;
    }

    @Override
    protected IBaseCollectionPresenter<InspirationPictureBean> getPresenter() {
        if (presenter == null) {
            presenter = CollectionPresenterFactory.createInspirationCollectionPresenterInstance();
        }
        return presenter;
    }

    @Override
    public String onGetTitle() {
        return "灵感图";
    }

    @Subscribe
    public void onEvent(AlbumEvent event) {
        fresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEmptyView(View view) {
        //The empty view is not used here,
        //therefore the stub is set GONE
        ViewStub stub = (ViewStub) view.findViewById(R.id.view_stub_1);
        stub.setVisibility(View.GONE);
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
