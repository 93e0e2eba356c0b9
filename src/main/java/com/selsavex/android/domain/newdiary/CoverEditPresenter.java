/*
 * Loads a diary's cover info and a user's info for a cover-editing screen. Both requests show
 * progress, go to the same interactor, and return through one onApiSuccess, which tells them apart
 * by result type: DiaryCoverBean goes to setCoverInfo, UserInfoResult goes to setUserInfo, and any
 * other type is dropped after progress is hidden. clean releases the view and interactor, so later
 * calls and callbacks do nothing.
 */
package com.selsavex.android.domain.newdiary;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.newdiary.CoverEditInteractor;
import com.selsavex.android.data.api.newdiary.ICoverEditInteractor;
import com.selsavex.android.data.entity.mine.UserInfoResult;
import com.selsavex.android.data.entity.new_diary.DiaryCoverBean;

public class CoverEditPresenter implements ICoverEditPresenter, OnApiListener {
    private ICoverEditInteractor interactor;
    private ICoverEditView view;

    /**
     * The view is given at construction, so requests can run straight away without a separate
     * setView step.
     */
    public CoverEditPresenter(ICoverEditView view) {
        this.view = view;
        interactor = new CoverEditInteractor();
        interactor.setListener(this);
    }

    @Override
    public void getCoverInfo() {
        if (view == null || interactor == null)
            return;
        view.showProgress();
        interactor.getCoverInfo(view.getDiaryId());
    }

    @Override
    public void getUserInfo() {
        if (view == null || interactor == null)
            return;
        view.showProgress();
        interactor.getUserInfo(view.getUserId());
    }

    @Override
    public void clean() {
        view = null;
        interactor = null;
    }

    @Override
    public void onApiSuccess(Object result) {
        if (view == null)
            return;
        view.hideProgress();
        if (result instanceof DiaryCoverBean) {
            view.setCoverInfo((DiaryCoverBean) result);
        } else if (result instanceof UserInfoResult) {
            view.setUserInfo((UserInfoResult) result);
        }
    }

    @Override
    public void onApiFailed() {
    }
}
