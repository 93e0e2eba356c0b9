package com.selsavex.android.domain.reservate;

import com.selsavex.android.data.entity.reservation.ReservationDetailResult;
import com.selsavex.android.domain.IUiView;

/**
 * Following up one reservation: its state, cancelling or confirming the contact with the
 * designer, and asking for another designer.
 */
public interface IReservationDetailPresenter {

    void setView(ReservationDetailView view);

    void getReservationDetail();

    void findNewDesigner();

    void CancelBid();

    void ConfirmBid();

    interface ReservationDetailView extends IUiView {

        String getUserId_2();

        /**
         * {user_id, detail_id}
         */
        String getJson();

        /**
         * {user_id, bid_id, alipay_sequence_number}
         */
        String getOrderJson();

        String getDetailId();

        String getDesignerId();

        void setReservationDetail(ReservationDetailResult detail);

        void setProcessingPrompt();

        void setSuccessPrompt();

        void findNewDesigner();

        void call();

        /**
         * Tells the caller the reservation changed.
         */
        void setResult();
    }
}
