/*
 * Links the home view to HomeInteractor: the view calls request methods, the presenter forwards
 * them, and the interactor answers through the ApiListener callbacks, which pass results back to
 * the view. The presenter builds its own interactor with itself as the listener.
 */
package com.evvalio.jiagallery.home;

import com.selsavex.android.data.entity.LoginVerifyResult;
import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.home.CityListResult;
import com.selsavex.android.data.entity.home.NavigationResult;
import com.evvalio.jiagallery.base.AbsPresenter;

public class HomePresenter extends AbsPresenter implements IHomePresenter, IHomeInteractor.ApiListener {

    private final IHomeView view;
    private final IHomeInteractor interactor;

    public HomePresenter(IHomeView view) {
        this.view = view;
        // The interactor gets this presenter as its listener, so every API callback lands in the
        // methods below.
        interactor = new HomeInteractor(this);
    }

    @Override
    public void onCityListSuccess(CityListResult result) {
        view.setCityList(result.getCityList());
    }

    @Override
    public void onVerifySuccess(LoginVerifyResult result) {
        // Only the string code "302" triggers loginExpired; any other code does nothing.
        if (result.getCode().equals("302")) {
            view.loginExpired();
        }
    }

    @Override
    public void onlikeDiarySuccess(CollectModel model) {
    }

    @Override
    public void onUnlikeDiarySuccess(CollectModel model) {
    }

    @Override
    public void onNavigationSuccess(NavigationResult result) {
        view.setTabNavigation(result);
    }

    @Override
    public void onLikeDiaryFailure() {
    }

    @Override
    public void onUnLikeDiaryFailure() {
    }

    @Override
    public void onLikeChange(int diaryId, boolean isLike, String sourceKey) {
        // isLike picks like or unlike, and the same diary id and source key are passed on either
        // way.
        if (isLike) {
            interactor.likeDiary(diaryId, sourceKey);
        } else {
            interactor.unLikeDiary(diaryId, sourceKey);
        }
    }

    @Override
    public void getCityList() {
        interactor.cityListRequest();
    }

    @Override
    public void loginVerify() {
        // The verify payload comes from the view, so the view must be able to build its JSON
        // whenever this is called.
        interactor.loginVerifyRequest(view.getVerifyJson());
    }

    @Override
    public void getTabNavigation() {
        interactor.tabNavigationRequest();
    }
}
