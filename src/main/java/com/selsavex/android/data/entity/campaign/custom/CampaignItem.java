package com.selsavex.android.data.entity.campaign.custom;

/**
 * Row of the campaign history list: a month heading (group) or one campaign with its description.
 */
public class CampaignItem {

    private boolean group;
    private String name;
    private String des;

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

}
