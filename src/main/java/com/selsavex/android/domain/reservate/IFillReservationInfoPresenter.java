/*
 * Declares the contract between the reservation-info form view and its presenter: the view
 * supplies field values and request JSON, and receives the loaded info or a submit success.
 */
package com.selsavex.android.domain.reservate;

import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.IUiView;

public interface IFillReservationInfoPresenter {

    boolean checkUserName();

    boolean checkPhone();

    void setView(IFillReservationInfoView view);

    void getRequirementRequest();

    void submit();

    interface IFillReservationInfoView extends IUiView {

        String getCity();

        String getPhone();

        String getUserName();

        String getSubmitJson();

        String getRequiredJson();

        void setReservationInfo(ReservationInfoResult result);

        void submitSuccess();

    }
}
