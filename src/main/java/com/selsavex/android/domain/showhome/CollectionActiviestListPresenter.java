/*
 * Loads a collection-activity list for a view passed in at construction and hands the result back
 * to it. The constructor creates the interactor and registers this presenter as its listener, so
 * replies arrive in onApiSuccess or onApiFailed. Both callbacks hide the view's progress and do
 * nothing once the view is null.
 */
package com.selsavex.android.domain.showhome;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.showhome.CollectionActiviestInteractor;
import com.selsavex.android.data.entity.showhome.CollectionActivityResult;
import com.selsavex.android.domain.IUiView;

public class CollectionActiviestListPresenter implements OnApiListener {
    public interface ICollectionActiviestListView extends IUiView {

        void setCollectionActiviestList(CollectionActivityResult result);

        void onApiFailed();
    }

    CollectionActiviestInteractor mInteractor;
    private ICollectionActiviestListView mView;

    public CollectionActiviestListPresenter(ICollectionActiviestListView v) {
        this.mView = v;
        mInteractor = new CollectionActiviestInteractor();
        mInteractor.setListener(this);
    }

    /**
     * No progress is shown here, yet both callbacks hide it.
     */
    public void getCollectionActiviestList(String json) {
        if (mInteractor == null) {
            return;
        }
        mInteractor.getData(json);
    }

    @Override
    public void onApiSuccess(Object result) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        // A result of any other type is ignored after progress is hidden.
        if (result instanceof CollectionActivityResult) {
            mView.setCollectionActiviestList((CollectionActivityResult) result);
        }
    }

    @Override
    public void onApiFailed() {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.onApiFailed();
    }
}
