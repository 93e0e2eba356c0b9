/*
 * Holds one offered order as GrabCampaignResult lists it. Budget and area stay display strings,
 * and grabbed is the only state flag the entry carries.
 */
package com.selsavex.android.data.entity.campaign;

/**
 * One order on offer in a grab campaign.
 */
public class GrabBidItem {

    /**
     * Identifies this order within the campaign; the other string fields are text for display and
     * are not parsed here.
     */
    private String grabCampaignBidId;
    private String nickName;
    private String city;
    private String budget;
    private String area;
    /**
     * Primitive boolean, so an absent key reads as false.
     */
    private boolean grabbed;

    public String getGrabCampaignBidId() {
        return grabCampaignBidId;
    }

    public void setGrabCampaignBidId(String grabCampaignBidId) {
        this.grabCampaignBidId = grabCampaignBidId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isGrabbed() {
        return grabbed;
    }

    public void setGrabbed(boolean grabbed) {
        this.grabbed = grabbed;
    }

}
