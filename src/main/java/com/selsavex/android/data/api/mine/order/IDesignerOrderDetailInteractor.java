package com.selsavex.android.data.api.mine.order;

import com.selsavex.android.data.api.order.DesignerOrder;

/**
 * Loads one order of a designer and moves it to another status.
 */
public interface IDesignerOrderDetailInteractor {

    void setListener(ApiListener listener);

    void getOrder(int orderId, String designerId);

    void updateOrder(int orderId, String designerId, int targetStatus);

    interface ApiListener {
        void onOrderDetailFail();

        void onOrderDetailSuccess(DesignerOrder bid);

        void onUpdateOrderFail();

        void onUpdateOrderSuccess(DesignerOrder bid);
    }
}
