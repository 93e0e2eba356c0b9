package com.selsavex.android.domain.mine.order;

import com.selsavex.android.data.api.order.DesignerOrder;

/**
 * Loads one order of the designer and moves it on (accept, complete).
 */
public interface IDesignerOrderDetailPresenter {

    void setView(IDesignerOrderDetailView view);

    void getOrder();

    void updateOrder();

    void onViewDestroy();

    interface IDesignerOrderDetailView {
        void showProgress();

        void hideProgress();

        int getOrderId();

        String getDesignerId();

        /**
         * The status the order moves to on updateOrder.
         */
        int getTagetOrderStatue();

        void onOrderDetailSuccess(DesignerOrder result);

        void onUpdateOrderSuccess(DesignerOrder result);
    }
}
