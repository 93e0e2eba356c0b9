/*
 * Carries a banner list beside the status and message inherited from BaseResult; adList stays null
 * when the answer has none.
 */
package com.selsavex.android.data.entity;

import com.selsavex.android.data.entity.home.bean.BannerBean;
import java.util.List;

/**
 * Banner list of one platform (home, show-home…).
 */
public class BannerResult extends BaseResult {

    private List<BannerBean> adList;

    public List<BannerBean> getAdList() {
        return adList;
    }

    public void setAdList(List<BannerBean> adList) {
        this.adList = adList;
    }
}
