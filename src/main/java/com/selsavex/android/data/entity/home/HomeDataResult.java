/*
 * Gathers the parts of the home head in one object that fastjson fills through the @JSONField
 * names. The fields are public and also have getters and setters. Nothing here ties one field to
 * another, so showCoupon can be true while couponUrl is null.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.home.bean.BannerBean;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialSampleEntity;
import java.util.List;

/**
 * The head of the home screen: banners, the service grid, the campaign card, the album row and
 * the coupon and reward flags.
 */
public class HomeDataResult {
    /**
     * The lists stay null, not empty, when their keys are missing, so each must be checked before
     * it is iterated.
     */
    @JSONField(name = "banner_list")
    public List<BannerBean> bannerList;
    @JSONField(name = "bible_list")
    public List<BibleItemEntity> bibleList;
    /**
     * A single campaign object, separate from the campaign_list entries below, which use a
     * different type.
     */
    @JSONField(name = "show_home_campaign")
    public ShowHomeCollectActEntity showHomeCampaign;
    @JSONField(name = "campaign_list")
    public List<ShowHomeSpecialSampleEntity> campaignList;
    /**
     * A missing key leaves this false.
     */
    @JSONField(name = "show_coupon")
    public boolean showCoupon;
    /**
     * Kept as a raw string and not checked against showCoupon.
     */
    @JSONField(name = "coupon_url")
    public String couponUrl;
    /**
     * Also false when the key is absent.
     */
    @JSONField(name = "show_award_label")
    public boolean showAwardLabel;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BibleItemEntity> getBibleList() {
        return bibleList;
    }

    public void setBibleList(List<BibleItemEntity> bibleList) {
        this.bibleList = bibleList;
    }

    public ShowHomeCollectActEntity getShowHomeCampaign() {
        return showHomeCampaign;
    }

    public void setShowHomeCampaign(ShowHomeCollectActEntity showHomeCampaign) {
        this.showHomeCampaign = showHomeCampaign;
    }

    public List<ShowHomeSpecialSampleEntity> getCampaignList() {
        return campaignList;
    }

    public void setCampaignList(List<ShowHomeSpecialSampleEntity> campaignList) {
        this.campaignList = campaignList;
    }

    public boolean isShowCoupon() {
        return showCoupon;
    }

    public void setShowCoupon(boolean showCoupon) {
        this.showCoupon = showCoupon;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public boolean isShowAwardLabel() {
        return showAwardLabel;
    }

    public void setShowAwardLabel(boolean showAwardLabel) {
        this.showAwardLabel = showAwardLabel;
    }

}
