package com.selsavex.android.domain.reservate;

import com.selsavex.android.data.entity.alipay.RecmdResult;
import com.selsavex.android.domain.IUiView;

/**
 * The page after a reservation was sent: recommended strategies and where to go next.
 */
public interface ISuccessPresenter {

    void setView(ISuccessView view);

    void getRecommendsRequest();

    interface ISuccessView extends IUiView {

        void setBack();

        void linkClick();

        void goToHome();

        void goToMineCenter();

        void goToBids();

        void goToLoginScreen();

        void setRecommends(RecmdResult result);
    }
}
