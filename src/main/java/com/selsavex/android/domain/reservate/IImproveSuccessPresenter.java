package com.selsavex.android.domain.reservate;

import com.selsavex.android.data.entity.alipay.GiftResult;

/**
 * The page after completing a requirement: as the success page, plus the gift earned by sharing.
 */
public interface IImproveSuccessPresenter {

    void setView(IImproveSuccessView view);

    void getRecommendsRequest();

    void getFutureHouseGift();

    interface IImproveSuccessView extends ISuccessPresenter.ISuccessView {

        /**
         * {device_id, bid_detail_id, app_version}
         */
        String getGiftParams();

        void setGift(GiftResult result);
    }
}
