/*
 * Declares the contract between the full reservation screen and its presenter. The presenter side
 * covers field checks, designer and district lookups, requirement loading, submission and
 * reporting payment outcomes. The view side supplies error texts and request JSON and displays the
 * results.
 */
package com.selsavex.android.domain.reservate;

import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.HasDesignerResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.IUiView;

public interface IReservationPresenter {

    void checkHasDesigner(String cityId);

    void payCancel(String payJson);

    void paySucess(String payJson);

    void payFailled(String payJson);

    void payExpired(String payJson);

    void validate();

    void getRequirementRequest();

    void getAlipayRequirement();

    void getDistrictList(String cityId);

    void alipay();

    void submit();

    void submitAlipay();

    boolean checkName(String name);

    boolean checkPhone(String phone);

    boolean checkArea(String area);

    boolean checkCity(GeocodeBean geocodeBean);

    void setView(IReservationView view);

    void moveToTop();

    interface IReservationView extends IUiView {

        void setTime(String time);

        void setBudget(String budget);

        void setArea(String area);

        void displayError(String error);

        /**
         * Called by the presenter when a checked field passes, undoing what displayError showed.
         */
        void recover();

        void submitSuccess(BidSuccessResult bidSuccessResult);

        void scrollToTop();

        void setHasDesigner(HasDesignerResult result);

        void setDistriclListResult(DistrictListResultBean districtListResultBean);

        void setCity(String city);

        void showTimePicker();

        void showBudgetPicker();

        void setBack();

        void setReservationInfo(ReservationInfoResult result);

        /**
         * The four get...Error methods supply the message text that the presenter passes to
         * displayError when a field check fails.
         */
        String getNameError();

        String getAreaError();

        String getPhoneError();

        String getCityError();

        void clearFocus();

        /**
         * Returning false stops ReservationPresenter.submit before any progress is shown or any
         * request is sent.
         */
        boolean doValidate();

        String getSubmitJson();

        String getRequiredJson();

        void selectCity();
    }
}
