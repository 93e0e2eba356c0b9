/*
 * Submits the user's interest choices. submitUserPrefer reads the interest values and a device id
 * from the view, checks them, and passes both to the interactor, whose callbacks report the
 * outcome through onSubmitSuccess or onSubmitFailure. setUserPreferView must be called first, or
 * the submit only logs and returns.
 */
package com.selsavex.android.domain.prefer;

import android.util.Log;

import com.selsavex.android.data.api.prefer.UserPreferInteractor;

public class UserPreferPresenter implements IUserPreferPresenter, UserPreferInteractor.OnApiListener {

    private IUserPreferView view;
    private UserPreferInteractor interactor;

    public UserPreferPresenter() {
        interactor = new UserPreferInteractor();
        interactor.setListener(this);
    }


    @Override
    public void submitUserPrefer() {
        if (view == null) {
            Log.d(getClass().getSimpleName(), "view is null");
            return;
        }
        String interestValues = view.getInterestValues();
        String deviceId = view.getDeviceId_2();
        // A null or empty value in either field stops the submit with a debug log only, and the
        // view gets no callback. For example, interests set but a device id of "" sends nothing.
        if (interestValues == null || interestValues.length() == 0 || deviceId == null || deviceId.length() == 0) {
            Log.d(getClass().getSimpleName(), "interestValues or deviceId is null");
            return;
        }
        Log.d(getClass().getSimpleName(), "interestValues = " + interestValues + ", deviceId = " + deviceId);
        if (interactor == null) {
            Log.d(getClass().getSimpleName(), "interactor is null");
            return;
        }
        // Argument order is device id first, then interest values, the reverse of the order they
        // are read above.
        interactor.setUserPrefer(deviceId, interestValues);
    }


    @Override
    public void onApiSuccess() {
        if (view != null) {
            view.onSubmitSuccess();
        }
    }

    @Override
    public void onApiFailure() {
        if (view != null) {
            view.onSubmitFailure();
        }
    }

    @Override
    public void setUserPreferView(IUserPreferView view) {
        this.view = view;
    }
}
