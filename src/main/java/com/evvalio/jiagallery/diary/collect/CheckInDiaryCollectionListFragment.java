/*
 * Feeds the collection base fragment a layout manager, an adapter and a presenter for collected
 * diaries. Each is created on first request and then reused. A row tap records its position and
 * opens a detail screen chosen by diary type, for a result, with a "mine" source extra. When that
 * screen returns RESULT_OK with no data intent, the recorded row is removed from the adapter.
 */
package com.evvalio.jiagallery.diary.collect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.domain.mine.collection.CollectionPresenterFactory;
import com.selsavex.android.domain.mine.collection.IBaseCollectionPresenter;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.mine.collection.BaseCollectionAdapter;
import com.evvalio.jiagallery.mine.collection.CollectionBaseFragment;

/**
 * 日记收藏列表
 */
public class CheckInDiaryCollectionListFragment extends CollectionBaseFragment<DiaryListBean> {
    private RecyclerView.LayoutManager layoutManager;
    private IBaseCollectionPresenter<DiaryListBean> presenter;
    private CollectDiaryAdapter adapter;
    /**
     * -1 means no row has been tapped yet, and onActivityResult removes nothing in that case.
     */
    private int  posSelected = -1;


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(null);
        }
        return layoutManager;
    }

    @Override
    protected BaseCollectionAdapter<DiaryListBean> getAdapter() {
        if (adapter == null) {
            adapter = new CollectDiaryAdapter(getActivity());
            // Set only once, when the adapter is first created, so later getAdapter calls return
            // the same wired adapter.
            adapter.setOnItemClickListener(new CollectDiaryAdapter.CustomOnItemClickListener() {
                @Override
                public void onItemClick(DiaryListBean data, int position) {
                    posSelected = position;
                    // Diary type 1 opens the whole-course screen. Every other type opens the live
                    // diary screen. Both get the id as a string.
                    if(data.getDiaryType() == 1){
                        Intent  itn = WholeCourseDiaryDetailActivity.getStartIntent(getActivity(), "" + data.getId());
                        itn.putExtra("source_key", "mine");
                        // 10009 must match the request code checked in onActivityResult.
                        startActivityForResult(itn,10009);
                    }else{
                        Intent  itn = NewLiveDiaryDetailActivity.getStartIntent(getActivity(), "" + data.getId());
                        itn.putExtra("source_key", "mine");
                        startActivityForResult(itn,10009);
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    protected IBaseCollectionPresenter<DiaryListBean> getPresenter() {
        if (presenter == null) {
            // Created once through the factory, then returned on each later call.
            presenter = CollectionPresenterFactory.createColldectDiaryListPresenterInstance();
        }
        return presenter;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removal needs five things together: this request code, RESULT_OK, a null data intent, an
        // existing adapter and a recorded position. A result that carries a data intent keeps the
        // row.
        if( requestCode == 10009 && resultCode == Activity.RESULT_OK && null == data && null != adapter && posSelected >=0){
            adapter.remove(posSelected);
        }
    }

    @Override
    protected String getObjectId() {
        // Returns the inherited index field as a string.
        return String.valueOf(index);
    }

    @Override
    protected String getPageId() {
        return "page_my_collection";
    }

    @Override
    public String onGetTitle() {
        return "日记";
    }
}
