/*
 * Requests the discover tab's head data, the province-city list, the geocode of the current
 * location and pages of the recommended feed. Each request has its own callback that checks the
 * view again before handing on the answer. Request bodies come from view getters at call time, so
 * those calls return early without a view. Failures of the city and geocode requests are ignored,
 * while head and feed failures are reported to the view.
 */
package com.selsavex.android.domain.home.homepage;

import android.text.TextUtils;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.home.homepage.HomePageInteractor;
import com.selsavex.android.data.entity.city.GeocodeResultBean;
import com.selsavex.android.data.entity.city.ProvinceCityResultBean;
import com.selsavex.android.data.entity.home.HomeDataResult;
import com.selsavex.android.data.entity.home.RecommendListResult;

/**
 * Loads the discover tab's head data and the city data through HomePageInteractor and hands the
 * answers to the view. Answers that arrive after setView(null) are dropped.
 */
public class NewHomePresenter implements INewHomePresenter {

    /**
     * Protected so that HomePresenter can send its row requests through the same interactor.
     */
    protected final HomePageInteractor interactor;
    /**
     * Private, so a subclass keeps its own view reference and must pass every setView call on to
     * this class.
     */
    private INewHomeView view;

    public NewHomePresenter() {
        interactor = new HomePageInteractor();
    }

    @Override
    public void setView(INewHomeView view) {
        this.view = view;
    }

    @Override
    public void getProvinceCityList() {
        interactor.getProvinceCityList(new OnApiListener<ProvinceCityResultBean>() {
            @Override
            public void onApiSuccess(String tag, ProvinceCityResultBean result) {
                // Null results are not saved, so the view keeps any list it already stored.
                if (view != null && result != null) {
                    view.saveProvinceCityList(result);
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
            }
        });
    }

    @Override
    public void getHomeData() {
        if (view == null) {
            return;
        }
        interactor.getHomeData(view.getHomeParamJson(), new OnApiListener<HomeDataResult>() {
            @Override
            public void onApiSuccess(String tag, HomeDataResult result) {
                if (view != null) {
                    // false marks the result as fresh from the network rather than read from the
                    // local cache.
                    view.setHomeData(result, false);
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view != null) {
                    view.setHomeDataFailure();
                }
            }
        });
    }

    /**
     * Asks nothing while no location is known.
     */
    @Override
    public void getGeocode() {
        if (view == null) {
            return;
        }
        String json = view.getGeocodeJson();
        // Both an empty body and the literal text "null" count as no known location.
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return;
        }
        interactor.getGeocode(json, new OnApiListener<GeocodeResultBean>() {
            @Override
            public void onApiSuccess(String tag, GeocodeResultBean result) {
                if (view != null && result != null) {
                    view.saveGeocode(result);
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
            }
        });
    }

    /**
     * One page of the recommended feed; a failure is handed on as a null result, which ends the
     * view's load-more.
     */
    public void getRecommendList() {
        if (view == null) {
            return;
        }
        interactor.getRecommendList(view.getCommendListJson(), new OnApiListener<RecommendListResult>() {
            @Override
            public void onApiSuccess(String tag, RecommendListResult result) {
                if (view != null) {
                    view.setRecommendListResult(result);
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view != null) {
                    // Unlike the other requests, a feed failure does three things in this order:
                    // hide the progress, show the toast, then pass null as the page.
                    view.hideProgress();
                    view.showFailedToast();
                    view.setRecommendListResult(null);
                }
            }
        });
    }
}
