/*
 * Fetches a banner for the diary screens. getBanner builds a GET request with an empty body, whose
 * response bytes fastjson parses into a BannerBean, and hands that request to the interactor to
 * send. The response reaches apiListener, which passes only complete banners on to the view.
 */
package com.selsavex.android.domain.diary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.api.diary.BannerInteractor;
import com.selsavex.android.data.api.diary.IBannerInteractor;
import com.selsavex.android.data.entity.home.bean.BannerBean;

public class BannerPresenter implements IBannerPresenter {
    private IBannerView view;

    private OnApiListener<BannerBean> apiListener = new OnApiListener<BannerBean>() {
        @Override
        public void onApiSuccess(String url, BannerBean bannerBean) {
            // A banner with an empty banner URL, URL or id is dropped silently, and so is every
            // failure. As a result, the view is never told when no banner is available.
            if (bannerBean == null || TextUtils.isEmpty(bannerBean.getBannerUrl()) || TextUtils.isEmpty(bannerBean.getUrl()) || TextUtils.isEmpty(bannerBean.getId())) {
                return;
            }
            dispatchOnApiSuccess(bannerBean);
        }

        @Override
        public void onApiFailure(String url, int code, Exception e) {

        }
    };

    private IBannerInteractor interactor = new BannerInteractor();

    @Override
    public void setBannerView(IBannerView view) {
        this.view = view;
    }

    @Override
    public void getBanner() {
        String url = String.format("%s/user/diary/banner", "http://diary-wap.example/v1.2.4");
        // The request is fully built here, with its parser and listener attached, so the
        // interactor only has to send it.
        ParseableJsonRequest<BannerBean> jsonRequest = new ParseableJsonRequest<>(Request.Method.GET, url, "", new Parser<BannerBean>() {
            @Override
            public BannerBean parse(byte[] bytes) throws JSONException {
                return JSON.parseObject(bytes, BannerBean.class);
            }
        }, new ResponseListener<>(url, apiListener));
        interactor.getBanner(jsonRequest);
    }

    /**
     * The view may be unset or replaced while the request is in flight, and a null view drops the
     * result.
     */
    private void dispatchOnApiSuccess(BannerBean bannerBean) {
        if (view != null) {
            view.setBanner(bannerBean);
        }
    }
}
