/*
 * Contract for loading the refusal reasons that apply to an order status and for sending a
 * refusal. Results come back only through the listener given to setListener, as one success or one
 * failure callback per request.
 */
package com.selsavex.android.data.api.mine.order;

import com.selsavex.android.data.api.order.DesignerOrder;
import com.selsavex.android.data.api.order.RefuseListResponse;

/**
 * Reasons for refusing an order, and the refusal itself.
 */
public interface IRefuseReasonInteractor {

    void setListener(ApiListener listener);

    void getRefuseReasonList(int orderStatus);

    void refuseOrder(int orderStatus, String designerId, int orderId, int reasonId, String reason);

    interface ApiListener {
        void onGetRefuseReasonListFail();

        void onGetRefuseReasonListSuccess(RefuseListResponse refuseListResponse);

        void onRefuseOrderFail();

        void onRefuseOrderSuccess(DesignerOrder bid);
    }
}
