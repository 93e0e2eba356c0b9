package com.selsavex.android.domain.reservate;

import com.selsavex.android.data.entity.reservation.DesignerListResult;
import com.selsavex.android.domain.IUiView;

/**
 * The designers a reservation can be sent to, page by page.
 */
public interface IFindDesignerPresenter {

    void setView(IFindDesignerView view);

    void getDesigners(String json);

    interface IFindDesignerView extends IUiView {

        /**
         * {user_id, designer_id, city, page_index, page_size}
         */
        String getJson();

        void setDesignerList(DesignerListResult result);
    }
}
