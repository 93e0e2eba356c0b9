/*
 * Drives the full reservation screen by checking form fields against fixed patterns and showing or
 * clearing an error on the view. It also relays lookup, requirement, submit and payment-result
 * requests to a single ReservationInteractor. The constructor registers this presenter as the
 * listener, so every reply comes back through onApiSuccess, which routes by the result's type, or
 * through onApiFailed, which only hides progress. setView must come first, since the check,
 * requirement and Alipay requirement methods use the view without a null check.
 */
package com.selsavex.android.domain.reservate;

import android.text.TextUtils;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.reservation.ReservationInteractor;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.HasDesignerResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;

public class ReservationPresenter implements IReservationPresenter, OnApiListener {

    /**
     * Accepts 1 to 9999 with no leading zero: "120" matches, while "0", "0120" and "10000" do not.
     */
    private static final String AREA_PATTERN = "^[1-9]\\d{0,3}$";

    /**
     * Same 11-digit phone rule as in FillReservationInfoPresenter.
     */
    private static final String PHONE_PATTERN = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";

    private static final String NAME_PATTERN = "^([\\u4e00-\\u9fa5]|[a-zA-Z]){1,10}$";

    private IReservationView view;

    private ReservationInteractor interactor = new ReservationInteractor();

    public ReservationPresenter() {
        interactor.setApiListener(this);
    }

    @Override
    public void setView(IReservationView v) {
        view = v;
    }

    @Override
    public boolean checkName(String name) {
        // A null or empty name fails and shows the name error, just as a pattern mismatch does;
        // only a match calls recover. checkArea and checkPhone follow the same steps with their
        // own pattern and error text.
        boolean flag = false;
        if (!TextUtils.isEmpty(name)) {
            flag = name.matches(NAME_PATTERN);
        }
        if (flag) {
            view.recover();
        } else if (!TextUtils.isEmpty(name)) {
            view.displayError(view.getNameError());
        } else {
            view.displayError(view.getNameError());
        }
        return flag;
    }

    @Override
    public boolean checkArea(String area) {
        boolean flag = false;
        if (!TextUtils.isEmpty(area)) {
            flag = area.matches(AREA_PATTERN);
        }
        if (flag) {
            view.recover();
        } else if (!TextUtils.isEmpty(area)) {
            view.displayError(view.getAreaError());
        } else {
            view.displayError(view.getAreaError());
        }
        return flag;
    }

    @Override
    public boolean checkPhone(String phone) {
        boolean flag = false;
        if (!TextUtils.isEmpty(phone)) {
            flag = phone.matches(PHONE_PATTERN);
        }
        if (flag) {
            view.recover();
        } else if (!TextUtils.isEmpty(phone)) {
            view.displayError(view.getPhoneError());
        } else {
            view.displayError(view.getPhoneError());
        }
        return flag;
    }

    @Override
    public boolean checkCity(GeocodeBean geocodeBean) {
        // A null bean returns false without showing an error. A bean missing its province or city
        // name shows the city error and also returns false.
        if (geocodeBean != null) {
            if (TextUtils.isEmpty(geocodeBean.getProvinceName()) || TextUtils.isEmpty(geocodeBean.getCityName())) {
                view.displayError(view.getCityError());
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void checkHasDesigner(String cityId) {
        interactor.checkHasDesigner(cityId);
    }

    @Override
    public void getRequirementRequest() {
        view.showProgress();
        interactor.getRequirement(view.getRequiredJson());
    }

    @Override
    public void getAlipayRequirement() {
        view.showProgress();
        interactor.getAlipayRequirement(view.getRequiredJson());
    }

    @Override
    public void submit() {
        if (view == null) {
            return;
        }
        // The view's own validation gates the request, so a failed check shows no progress and
        // sends nothing.
        if (view.doValidate()) {
            view.showProgress();
            interactor.submit(view.getSubmitJson());
        }
    }

    @Override
    public void submitAlipay() {
        if (view == null) {
            return;
        }
        view.showProgress();
        interactor.submitAlipay(view.getSubmitJson());
    }

    @Override
    public void payCancel(String payJson) {
        // The four pay methods differ only in the status string sent with the same payment JSON,
        // and none of them shows progress.
        interactor.postPayResult("cancel", payJson);
    }

    @Override
    public void getDistrictList(String cityId) {
        interactor.getDistrictList(cityId);
    }

    @Override
    public void payExpired(String payJson) {
        interactor.postPayResult("expired", payJson);
    }

    @Override
    public void payFailled(String payJson) {
        interactor.postPayResult("failed", payJson);
    }

    @Override
    public void paySucess(String payJson) {
        interactor.postPayResult("success", payJson);
    }

    @Override
    public void validate() {

    }

    @Override
    public void moveToTop() {
        if (view == null) {
            return;
        }
        view.scrollToTop();
    }

    @Override
    public void alipay() {

    }

    @Override
    public void onApiSuccess(Object result) {
        if (view == null) {
            return;
        }
        view.hideProgress();
        // A result of any other type is dropped once progress is hidden.
        if (result instanceof ReservationInfoResult) {
            view.setReservationInfo((ReservationInfoResult) result);
        } else if (result instanceof BidSuccessResult) {
            view.submitSuccess((BidSuccessResult) result);
        } else if (result instanceof HasDesignerResult) {
            view.setHasDesigner((HasDesignerResult) result);
        } else if (result instanceof DistrictListResultBean) {
            view.setDistriclListResult((DistrictListResultBean) result);
        }
    }

    @Override
    public void onApiFailed() {
        if (view == null) {
            return;
        }
        // A failure only hides progress; unlike the reservation-info presenter, no failure toast
        // is shown.
        view.hideProgress();
    }
}
