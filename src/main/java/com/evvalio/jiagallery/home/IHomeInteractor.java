/*
 * Five requests that return nothing, paired with the listener whose seven methods receive their
 * outcomes: one success method per request, plus failure methods for like and unlike only.
 */
package com.evvalio.jiagallery.home;

import com.selsavex.android.data.entity.LoginVerifyResult;
import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.home.CityListResult;
import com.selsavex.android.data.entity.home.NavigationResult;

/**
 * Requests of the home screen. Each answer comes back through the ApiListener given to the
 * interactor.
 */
public interface IHomeInteractor {

    void cityListRequest();

    /**
     * json is the request body as prepared by the caller.
     */
    void loginVerifyRequest(String json);

    void tabNavigationRequest();

    void likeDiary(int diaryId, String sourceKey);

    void unLikeDiary(int diaryId, String sourceKey);

    interface ApiListener {

        void onCityListSuccess(CityListResult result);

        void onVerifySuccess(LoginVerifyResult result);

        void onlikeDiarySuccess(CollectModel model);

        void onUnlikeDiarySuccess(CollectModel model);

        void onNavigationSuccess(NavigationResult result);

        /**
         * Neither failure method carries the error.
         */
        void onLikeDiaryFailure();

        void onUnLikeDiaryFailure();
    }
}
