/*
 * Publishes a diary. release shows progress and sends the view's JSON to the interactor, and the
 * outcome returns through onApiSuccess or onApiFailed, which hide progress and call releaseSuccess
 * or releaseFailed. A response counts as success only if it is a DiaryReleaseResult whose
 * isSuccess is true.
 */
package com.selsavex.android.domain.newdiary;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.newdiary.IReleaseInteractor;
import com.selsavex.android.data.api.newdiary.ReleaseInteractor;
import com.selsavex.android.data.entity.new_diary.DiaryReleaseResult;

public class ReleasePresenter implements IReleasePresenter, OnApiListener {
    private IReleaseView view;
    private IReleaseInteractor interactor;

    public ReleasePresenter(IReleaseView view) {
        this.view = view;
        interactor = new ReleaseInteractor();
        interactor.setListener(this);
    }

    @Override
    public void release() {
        if (view == null || interactor == null)
            return;
        view.showProgress();
        interactor.doRelease(view.getReleaseJson());
    }

    @Override
    public void onApiSuccess(Object result) {
        if (view == null)
            return;
        view.hideProgress();
        // A result of any other type only hides progress, and neither releaseSuccess nor
        // releaseFailed is called.
        if (result instanceof DiaryReleaseResult) {
            DiaryReleaseResult resultBean = (DiaryReleaseResult) result;
            if (resultBean.isSuccess()) {
                view.releaseSuccess(resultBean);
            } else {
                view.releaseFailed();
            }
        }
    }

    @Override
    public void clean() {
        // The references are cleared only while both are still set; a second call returns at once.
        if (view == null || interactor == null)
            return;
        view = null;
        interactor = null;
    }

    @Override
    public void onApiFailed() {
        if (view == null)
            return;
        view.hideProgress();
        view.releaseFailed();
    }
}
