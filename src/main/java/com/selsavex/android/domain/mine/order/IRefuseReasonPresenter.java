/*
 * Contract for refusing an order: the presenter first loads the reasons, then sends the refusal
 * built from the order and reason the view reports, and onViewDestroy detaches the view.
 */
package com.selsavex.android.domain.mine.order;

import com.selsavex.android.data.api.order.DesignerOrder;
import com.selsavex.android.data.api.order.RefuseListResponse;
import com.selsavex.android.domain.IUiView;

/**
 * Refusing an order: the reasons to choose from, then the refusal.
 */
public interface IRefuseReasonPresenter {

    void setView(IRefuseReasonView view);

    void onViewDestroy();

    void getRefuseReasonList();

    void refuseOder();

    interface IRefuseReasonView extends IUiView {
        int getOrderStatue();

        String getDesingerId();

        int getOrderId();

        int getRefuseReasonId();

        String getRefuseReason();

        void onGetRefuseReasonListSuccess(RefuseListResponse refuseListResponse);

        void onRefuseOrderSuccess(DesignerOrder bid);
    }
}
