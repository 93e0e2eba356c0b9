/*
 * Validates a reservation form held by the view and submits it through the reservation interactor.
 * Most methods just forward to the view. The check methods read a field from the view, match it
 * against a pattern, and show or hide the view's reminder. Replies come back through onApiSuccess
 * and onApiFailed, which this presenter registers for when it is built.
 */
package com.selsavex.android.domain.designcase;

import android.text.TextUtils;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.reservation.ReservationInteractor;
import com.selsavex.android.data.entity.BaseResult;

public class CaseDetailPresenter implements ICaseDetailPresenter, OnApiListener {

    private CaseDetailView view;

    private ReservationInteractor interactor = new ReservationInteractor();

    /**
     * Eleven digits: a prefix of 13, 17 or 18 followed by any digit, or 15 followed by any digit
     * except 4, then eight more digits.
     */
    private static final String PHONE_PATTERN = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";

    private static final String NAME_PATTERN = "^([\\u4e00-\\u9fa5]|[a-zA-Z]){1,10}$";

    /**
     * A whole number from 1 to 9999 with no leading zero; "120" matches, while "0" and "12000" do
     * not.
     */
    private static final String AREA_PATTERN = "^[1-9]\\d{0,3}$";

    public CaseDetailPresenter(){
        interactor.setApiListener(this);
    }

    @Override
    public void setView(CaseDetailView view) {
        this.view = view;
    }

    @Override
    public void clearFocus() {
        view.clearFocus();
    }

    @Override
    public boolean checkName() {
        // An empty name returns false without touching the reminder; only a non-empty value shows
        // or hides it.
        boolean correct = false;
        if (!TextUtils.isEmpty(view.getName())) {
            correct = view.getName().matches(NAME_PATTERN);
            if (correct) {
                hideReminder();
            } else {
                showReminder(view.getNameError());
            }
        }
        return correct;
    }

    @Override
    public void hideReminder() {
        view.hideReminder();
    }

    @Override
    public void showReminder(String reminder) {
        view.showReminder(reminder);
    }

    @Override
    public void selectCity() {
        view.selectCity();
    }

    @Override
    public void setBudget(String budget) {
        view.setBudget(budget);
    }

    @Override
    public void setTime(String time) {
        view.setTime(time);
    }

    @Override
    public void showBudgetWindow() {
        view.showBudgetWindow();
    }

    @Override
    public void showTimeWindow() {
        view.showTimeWindow();
    }

    @Override
    public void toDesignerPage() {
        view.toDesignerPage();
    }

    @Override
    public void submit() {
        interactor.submit(view.getSubmitJson());
    }

    @Override
    public boolean checkPhone() {
        boolean correct = false;
        if (!TextUtils.isEmpty(view.getPhone())) {
            correct = view.getPhone().matches(PHONE_PATTERN);
            if (correct) {
                hideReminder();
            } else {
                showReminder(view.getPhoneError());
            }
        }
        return correct;
    }

    @Override
    public boolean checkArea() {
        boolean correct = false;
        if (!TextUtils.isEmpty(view.getArea())) {
            correct = view.getArea().matches(AREA_PATTERN);
            if (correct) {
                hideReminder();
            } else {
                showReminder(view.getAreaError());
            }
        }
        return correct;
    }

    @Override
    public void onApiSuccess(Object result) {
        view.hideProgress();
        // A reply of type BaseResult, or any subclass of it, counts as a successful submission;
        // other types only hide progress.
        if (result instanceof BaseResult){
            view.submitSuccess();
        }
    }

    @Override
    public void onApiFailed() {
        view.hideProgress();
    }
}
