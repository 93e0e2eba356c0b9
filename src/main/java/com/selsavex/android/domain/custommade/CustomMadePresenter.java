/*
 * Drives the custom-made order screen. The view is attached through setView, requests go out
 * through an interactor created at that moment, and replies come back through onApiSuccess.
 * onApiSuccess hands each result to the view method that matches its runtime type. Requests are
 * sent only while a view is set, and replies that arrive after the view is cleared are dropped.
 */
package com.selsavex.android.domain.custommade;

import com.selsavex.android.data.api.custommade.CustomMadeInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.custommade.RecommendObjectResult;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.IPresenter;
import com.selsavex.android.domain.IUiView;

public class CustomMadePresenter implements IPresenter, OnApiListener {
    CustomMadeInteractor interactor;
    private ICustomMadeView view;

    public void setView(ICustomMadeView view) {
        this.view = view;
        // The interactor exists only after setView, and each call replaces it. A replaced
        // interactor still reports to this presenter, because it was registered with this as its
        // listener.
        interactor = new CustomMadeInteractor();
        interactor.setListener(this);
    }

    public void getRecommendList() {
        if (null != view) {
            interactor.getRecommendObject();
        }
    }

    public void getDistrictList(String cityId) {
        if (null != view) {
            interactor.getDistrictList(cityId);
        }
    }

    @Override
    public void onApiSuccess(Object result) {
        // Successful replies do not hide progress here; only onApiFailed does.
        if (view != null) {
            if (result instanceof DistrictListResultBean) {
                view.setDailyListResult((DistrictListResultBean) result);
            } else if (result instanceof BidSuccessResult) {
                view.setBidSuccessResult((BidSuccessResult) result);
            } else if (result instanceof RecommendObjectResult) {
                view.setRecommendObjectResult((RecommendObjectResult) result);
            } else if (result instanceof ReservationInfoResult) {
                view.setReservationInfo((ReservationInfoResult) result);
            }
        }

    }

    @Override
    public void onApiFailed() {
        if (view != null) {
            view.hideProgress();
        }
    }

    public void onSubmit(String params) {
        if (view != null) {
            interactor.submit(params);
        }
    }

    public void getRequirementRequest() {
        // Unlike the other requests, this one does not check the view, so setView must have been
        // called with a non-null view first.
        interactor.getRequirement(view.getRequiredJson());
    }

    public interface ICustomMadeView extends IUiView {
        void setDailyListResult(DistrictListResultBean resultBean);

        void setBidSuccessResult(BidSuccessResult result);

        void setRecommendObjectResult(RecommendObjectResult result);

        void setReservationInfo(ReservationInfoResult reservationInfo);

        String getRequiredJson();
    }
}
