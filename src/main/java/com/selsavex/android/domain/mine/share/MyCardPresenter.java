/*
 * Fetches the user's card for the view. getMyCard passes the view's JSON parameters to the
 * interactor, and its success callback hides progress and hands the result to the view as a
 * MyCardEntity. setView must be called before getMyCard, or the request is skipped.
 */
package com.selsavex.android.domain.mine.share;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.mine.MyCardInteractor;
import com.selsavex.android.data.entity.mine.MyCardEntity;

public class MyCardPresenter implements IMyCardPresenter, OnApiListener {
    private MyCardInteractor interactor;
    private IMyCardView view;

    public MyCardPresenter() {
        interactor = new MyCardInteractor();
        // Registers this presenter as the callback target, so interactor results arrive in
        // onApiSuccess or onApiFailed.
        interactor.setOnApiListener(this);
    }

    @Override
    public void getMyCard() {
        if (interactor == null || view == null) {
            return;
        }
        interactor.getMyCard(view.getJsonParams());

    }

    @Override
    public void setView(IMyCardView view) {
        this.view = view;
    }

    @Override
    public void onApiSuccess(Object result) {
        view.hideProgress();
        view.setRespone((MyCardEntity) result);

    }

    @Override
    public void onApiFailed() {
        //不处理
    }
}
