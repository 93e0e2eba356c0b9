/*
 * Presenter contract for a banner: getBanner answers the view set by setBannerView with a
 * BannerBean or a failure toast.
 */
package com.selsavex.android.domain.diary;

import com.selsavex.android.data.entity.home.bean.BannerBean;

public interface IBannerPresenter {

    void setBannerView(IBannerView view);

    void getBanner();

    interface IBannerView {
        void setBanner(BannerBean bannerBean);

        void showFailedToast();
    }
}
