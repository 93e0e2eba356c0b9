/*
 * Shows the user's collected show-home entries as a two-column grid in the shared collection
 * screen. The base fragment gets its layout manager, adapter and presenter through the overridden
 * getters, each created on first call and then reused. A custom item decoration adds inset on the
 * outer side of each column.
 */
package com.evvalio.jiagallery.showhome;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selsavex.android.data.entity.showhome.OwnerItem;
import com.selsavex.android.domain.mine.collection.CollectionPresenterFactory;
import com.selsavex.android.domain.mine.collection.IBaseCollectionPresenter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.collection.BaseCollectionAdapter;
import com.evvalio.jiagallery.mine.collection.CollectionBaseFragment;
import com.evvalio.jiagallery.showhome.adapter.ShowHomeCollectsAdapter;

public class ShowHomeCollectsFragment extends CollectionBaseFragment<OwnerItem> {

    private RecyclerView.LayoutManager layoutManager;
    private ShowHomeCollectsAdapter adapter;
    private IBaseCollectionPresenter<OwnerItem> presenter;

    @Override protected RecyclerView.LayoutManager getLayoutManager() {
        if(layoutManager == null){
            // Two spans. GridItemDecoration depends on this count to tell columns apart by
            // position parity.
            layoutManager = new GridLayoutManager(context, 2);
        }
        return layoutManager;
    }

    @Override protected BaseCollectionAdapter<OwnerItem> getAdapter() {
        if(adapter == null){
            adapter = new ShowHomeCollectsAdapter();
        }
        return adapter;
    }

    @Override protected IBaseCollectionPresenter<OwnerItem> getPresenter() {
        if(presenter == null){
            presenter = CollectionPresenterFactory.createShowHomeCollectionPresenterInstance();
        }
        return presenter;
    }

    @Override protected String getObjectId() {
        return String.valueOf(index);
    }

    @Override public String onGetTitle() {
        return "晒家";
    }

    @Override protected String getPageId() {
        return "page_my_collection";
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int padding = (int) getResources().getDimension(R.dimen.padding_10);
        // Only top padding is added; this call also sets left, right and bottom padding to zero.
        recyclerView.setPadding(0, padding, 0, 0);
        recyclerView.addItemDecoration(new GridItemDecoration());
    }

    public class GridItemDecoration extends RecyclerView.ItemDecoration{

        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                // With two spans, even layout positions sit in the left column and get a left
                // inset, and odd ones get a right inset. Position 3, for example, gets a right
                // inset. This holds only while every item takes one span.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = (int) getResources().getDimension(R.dimen.padding_12);
                } else {
                    outRect.right = (int) getResources().getDimension(R.dimen.padding_12);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
