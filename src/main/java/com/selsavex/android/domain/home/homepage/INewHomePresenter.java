package com.selsavex.android.domain.home.homepage;

import com.selsavex.android.data.entity.city.GeocodeResultBean;
import com.selsavex.android.data.entity.city.ProvinceCityResultBean;
import com.selsavex.android.data.entity.home.HomeDataResult;
import com.selsavex.android.data.entity.home.RecommendListResult;

/**
 * The discover tab's head: banners and entries, plus the city data kept up to date from it.
 */
public interface INewHomePresenter {

    void setView(INewHomeView view);

    void getProvinceCityList();

    void getHomeData();

    void getGeocode();

    interface INewHomeView {

        void showProgress();

        void hideProgress();

        void showFailedToast();

        String getAppVersion();

        String getChannel();

        /**
         * isCache is true for data read back from the local cache.
         */
        void setHomeData(HomeDataResult result, boolean isCache);

        void setHomeDataFailure();

        String getHomeParamJson();

        String getCommendListJson();

        void setRecommendListResult(RecommendListResult result);

        void saveGeocode(GeocodeResultBean result);

        /**
         * Body of the geocode request, or null when no location is known.
         */
        String getGeocodeJson();

        void saveProvinceCityList(ProvinceCityResultBean result);

        void setBibleData();
    }
}
