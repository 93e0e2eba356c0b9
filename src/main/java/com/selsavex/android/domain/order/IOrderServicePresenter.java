package com.selsavex.android.domain.order;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.order.ServiceRemindResult;
import com.selsavex.android.domain.IUiView;

/**
 * The service reminder (CRM) page: the reservation it is about, and asking to be called again.
 */
public interface IOrderServicePresenter {

    void getRemindInfo();

    void sendCallAgain();

    interface IServiceReminderView extends IUiView {

        /**
         * The push client id of this device.
         */
        String getCid();

        void onServiceInfoResponse(ServiceRemindResult result);

        void onCallResultResponse(BaseResult result);
    }
}
