package com.selsavex.android.data.api.home.homepage;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.DailyRecmdResult;
import com.selsavex.android.data.entity.city.GeocodeResultBean;
import com.selsavex.android.data.entity.city.ProvinceCityResultBean;
import com.selsavex.android.data.entity.home.FocusListResult;
import com.selsavex.android.data.entity.home.HomeDataResult;
import com.selsavex.android.data.entity.home.HomeStyleLabelResult;
import com.selsavex.android.data.entity.home.RecommendListResult;
import com.selsavex.android.data.entity.home.StyleResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Requests of the home tab (discover): head data, the recommended and followed feeds, style
 * labels, the daily pictures, and the city data the tab keeps up to date. Each method adds one
 * Volley request to the shared queue and returns at once; the answer comes back through the
 * given listener, tagged with the request URL.
 */
public class HomePageInteractor {

    private static final String WAP = "http://wap.example/v1.2.4";
    private static final String API = "http://api.example/v1.2.4";

    /**
     * Banners, service grid, campaign card and album row. json is the body the view builds.
     */
    public void getHomeData(String json, OnApiListener<HomeDataResult> listener) {
        send(Request.Method.POST, String.format("%s/hybrid/home/index", WAP), json, HomeDataResult.class, listener);
    }

    /**
     * One page of the recommended feed (page_index and page_size are in json).
     */
    public void getRecommendList(String json, OnApiListener<RecommendListResult> listener) {
        send(Request.Method.POST, String.format("%s/hybrid/home/recommend/list", WAP), json, RecommendListResult.class, listener);
    }

    /**
     * One page of the feed of the people the user follows.
     */
    public void getFocusList(String json, OnApiListener<FocusListResult> listener) {
        send(Request.Method.POST, String.format("%s/hybrid/home/follow/list", WAP), json, FocusListResult.class, listener);
    }

    /**
     * One page of the works under a style label.
     */
    public void getHomeStyleLabelList(String json, OnApiListener<HomeStyleLabelResult> listener) {
        send(Request.Method.POST, String.format("%s/hybrid/home/style-label/list", WAP), json, HomeStyleLabelResult.class, listener);
    }

    /**
     * The styles a device has shown interest in, for users who are not logged in. For device "d1"
     * the body is {"device_id":"d1"}.
     */
    public void getStyle(String deviceId, OnApiListener<StyleResult> listener) {
        String json = String.format("{\"device_id\":\"%s\"}", deviceId == null ? "" : deviceId);
        send(Request.Method.POST, String.format("%s/hybrid/user/interest/style", WAP), json, StyleResult.class, listener);
    }

    /**
     * Today's recommended pictures.
     */
    public void getDailyRecmd(OnApiListener<DailyRecmdResult> listener) {
        send(Request.Method.GET, String.format("%s/hybrid/inspiration/daily-recommend/today", WAP), "", DailyRecmdResult.class, listener);
    }

    public void getProvinceCityList(OnApiListener<ProvinceCityResultBean> listener) {
        send(Request.Method.GET, String.format("%s/city/province-city/list", API), "", ProvinceCityResultBean.class, listener);
    }

    /**
     * Reverse geocoding of the last known location; json carries its latitude and longitude.
     */
    public void getGeocode(String json, OnApiListener<GeocodeResultBean> listener) {
        send(Request.Method.POST, String.format("%s/city/geocode", API), json, GeocodeResultBean.class, listener);
    }

    private <T> void send(int method, final String url, String json, Class<T> clazz, final OnApiListener<T> listener) {
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            NetworkResponse response = error == null ? null : error.networkResponse;
                            listener.onApiFailure(url, response == null ? -1 : response.statusCode, error);
                        }
                    }
                }, new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (listener != null) {
                            listener.onApiSuccess(url, response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
