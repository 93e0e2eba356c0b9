/*
 * Loads the whole-house diary list through an interactor that calls back into this presenter,
 * which forwards a list result or a failure to the view. clean() detaches the view and interactor
 * so late callbacks are dropped and later loads return early.
 */
package com.selsavex.android.domain.diary;

import com.selsavex.android.data.api.diary.WholeHouseDiaryListInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.diary.WholeHouseDiaryResult;
import com.selsavex.android.domain.IUiView;

/**
 *
 * 全屋日记数据控制类
 */
public class WholeHouseDiaryPresenter implements OnApiListener {

    public WholeHouseDiaryPresenter(IWholeHouseDiaryListView view) {
        mView = view;
        mInteractor = new WholeHouseDiaryListInteractor();
        mInteractor.setListener(this);
    }
    public void getWholeHouseDiaryList(String json) {
        if (mInteractor == null) return;
        mInteractor.getData(json);
    }

    WholeHouseDiaryListInteractor mInteractor;
    private IWholeHouseDiaryListView mView;

    public interface IWholeHouseDiaryListView extends IUiView {

        void setWholeHouseDiaryList(WholeHouseDiaryResult result);

        void onApiFailed();
    }

    public void clean() {
        mView = null;
        mInteractor = null;
    }

    @Override

    public void onApiSuccess(Object response) {
        // A response of any other type, or null, is ignored silently: the view gets neither data
        // nor a failure call.
        if (mView != null & response instanceof WholeHouseDiaryResult) {
            mView.setWholeHouseDiaryList((WholeHouseDiaryResult) response);
        }
    }


    @Override
    public void onApiFailed() {
        if (mView != null) {
            mView.onApiFailed();
        }
    }


}
