package com.evvalio.jiagallery.home;

import com.selsavex.android.data.entity.home.CityListResult;
import com.selsavex.android.data.entity.home.NavigationResult;

import java.util.List;

/**
 * The home screen as HomePresenter sees it.
 */
public interface IHomeView {

    /**
     * The cities the service is open in.
     */
    void setCityList(List<CityListResult.City> cityList);

    /**
     * The stored login was refused by the server (code "302").
     */
    void loginExpired();

    /**
     * Body of the login-verify request.
     */
    String getVerifyJson();

    void setTabNavigation(NavigationResult result);
}
