/*
 * Loads picture details of a design case and sends vote add or cancel requests through one
 * interactor that reports to this presenter. Picture replies go to onDesignCasePicApiSuccess or
 * onDesignCasePicApiFailure, VoteResult replies go to onApiSuccess, and onApiFailed reports
 * failure to the view. Each callback drops the reply when no view is set.
 */
package com.selsavex.android.domain.designcase;

import com.selsavex.android.data.Ext;
import com.selsavex.android.data.api.designcase.DesignCasePicDetailInteractor;
import com.selsavex.android.data.api.designcase.IDesignCasePicDetailInteractor;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.data.entity.showhome.VoteResult;

public class DesignCasePicDetailPresenter implements IDesignCasePicDetailPresenter,
        IDesignCasePicDetailInteractor.OnDesignCasePicApiListener {

    private DesignCasePicDetailInteractor interactor;

    private IDesignCasePicDetailView view;

    public DesignCasePicDetailPresenter() {
        interactor = new DesignCasePicDetailInteractor();
        interactor.setListener(this);
    }

    @Override
    public void setView(IDesignCasePicDetailView view) {
        this.view = view;
    }

    @Override
    public void onDesignCasePicApiSuccess(DesignCasePicDetail designCasePicDetail) {
        if (view == null) {
            return;
        }
        view.onGetDesignCasePicSuccess(designCasePicDetail);
    }

    @Override
    public void onDesignCasePicApiFailure() {
        if (view == null) {
            return;
        }
        view.onGetDesignCasePicFailure();
    }

    @Override
    public void onApiSuccess(VoteResult data) {
        if (view == null) {
            return;
        }
        view.setResponse(data);
    }

    @Override
    public void onApiFailed() {
        if (view == null) {
            return;
        }
        view.setResponseFialed();
    }

    @Override
    public void getDesignCaseByPic(String json) {
        // The JSON is passed on as given; this method builds nothing from the view.
        interactor.getDesignCaseDetail(json);
    }

    public void voteAdd(String userId, String entityType, String entityId) {
        if (view == null || interactor == null) {
            return;
        }
        // The user id comes from the caller, not the view. entity_type and entity_id go in
        // unquoted, so "3" and "40" give "entity_type":3,"entity_id":40.
        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}", entityType, entityId, userId, Ext.getInstance().getDeviceId());
        interactor.voteAdd(params);
    }

    public void voteCancel(String userId, String entityType, String entityId) {
        if (view == null || interactor == null) {
            return;
        }
        // Builds the same payload as voteAdd; only the interactor call differs.
        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}", entityType, entityId, userId, Ext.getInstance().getDeviceId());
        interactor.voteCancel(params);
    }
}
