/*
 * Turns a user's push reminder setting on or off by sending the view's designer id to an
 * interactor, showing progress while the request runs. The constructor registers the presenter as
 * the interactor's listener. Success callbacks hide progress and show a toast with the
 * view-supplied open or close message only when the result status equals "success". Failures just
 * hide progress. No method checks the view for null, so setView must run before any request or
 * callback.
 */
package com.selsavex.android.domain.mine.campaign;

import com.selsavex.android.data.api.mine.campaign.IReminderSettingInteractor;
import com.selsavex.android.data.api.mine.campaign.ReminderSettingInteractor;
import com.selsavex.android.data.entity.BaseResult;

public class ReminderSettingPresenter implements IReminderSettingPresenter, IReminderSettingInteractor.OnOpenOrCloseListener {

    private IReminderSettingPresenter.IReminderSettingView mView;
    private IReminderSettingInteractor mInteractor = new ReminderSettingInteractor();

    public ReminderSettingPresenter() {
        mInteractor.setApiListener(this);
    }

    @Override
    public void setView(IReminderSettingPresenter.IReminderSettingView view) {
        this.mView = view;
    }

    @Override
    public void openUserPushConfig() {
        mView.showProgress();
        mInteractor.openPushConfigRequest(mView.getDesignerId());
    }

    @Override
    public void closeUserPushConfig() {
        mView.showProgress();
        mInteractor.closePushConfigRequest(mView.getDesignerId());
    }

    @Override
    public void onOpenSuccess(BaseResult result) {
        mView.hideProgress();
        if(result.status.equals("success")){
            mView.showSuccessToast(mView.getOpenSuccessMsg());
        }
    }

    @Override
    public void onCloseSuccess(BaseResult result) {
        mView.hideProgress();
        if(result.status.equals("success")){
            mView.showSuccessToast(mView.getCloseSuccessMsg());
        }
    }

    @Override
    public void onApiFailed() {
        mView.hideProgress();
    }
}
