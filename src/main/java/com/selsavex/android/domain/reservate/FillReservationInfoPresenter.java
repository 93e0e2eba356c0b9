/*
 * Validates the name and phone fields of a reservation form and sends the requirement and submit
 * requests through one ReservationInteractor. The constructor registers this presenter as the
 * interactor's listener, so both requests answer in onApiSuccess or onApiFailed, where the
 * result's type decides which view method runs. setView must be called before any other method:
 * the request methods return early on a null view, but the two check methods read the view
 * directly.
 */
package com.selsavex.android.domain.reservate;

import android.text.TextUtils;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.reservation.ReservationInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;

public class FillReservationInfoPresenter implements IFillReservationInfoPresenter, OnApiListener {

    /**
     * Accepts exactly 11 digits: a prefix of 13, 15, 17 or 18, where after 15 the third digit may
     * be any digit except 4, followed by 8 more digits.
     */
    private static final String PHONE_PATTERN = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";

    private static final String NAME_PATTERN = "^([\\u4e00-\\u9fa5]|[a-zA-Z]){1,10}$";

    private IFillReservationInfoView view;

    private final ReservationInteractor interactor = new ReservationInteractor();

    public FillReservationInfoPresenter() {
        interactor.setApiListener(this);
    }

    @Override
    public boolean checkUserName() {
        // An empty or null name counts as valid, while checkPhone treats an empty phone as
        // invalid.
        if (!TextUtils.isEmpty(view.getUserName())) {
            return view.getUserName().matches(NAME_PATTERN);
        }
        return true;
    }

    @Override
    public boolean checkPhone() {
        if (!TextUtils.isEmpty(view.getPhone())) {
            return view.getPhone().matches(PHONE_PATTERN);
        }
        return false;
    }

    @Override
    public void setView(IFillReservationInfoView v) {
        this.view = v;
    }

    @Override
    public void getRequirementRequest() {
        if (view == null) {
            return;
        }
        view.showProgress();
        interactor.getRequirement(view.getRequiredJson());
    }

    @Override
    public void submit() {
        if (view == null) {
            return;
        }
        view.showProgress();
        interactor.submit(view.getSubmitJson());
    }

    @Override
    public void onApiSuccess(Object result) {
        if (view == null) {
            return;
        }
        view.hideProgress();
        // ReservationInfoResult is tested before BaseResult, and any other BaseResult is read as
        // the outcome of submit.
        if (result instanceof ReservationInfoResult) {
            view.setReservationInfo((ReservationInfoResult) result);
        } else if (result instanceof BaseResult) {
            if (((BaseResult) result).isSuccess()) {
                view.submitSuccess();
            } else {
                view.showFailedToast();
            }
        }
    }

    @Override
    public void onApiFailed() {
        if (view != null) {
            view.hideProgress();
            view.showFailedToast();
        }
    }
}
