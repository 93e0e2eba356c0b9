package com.selsavex.android.data.entity.home;

import java.io.Serializable;

/**
 * A row of the home feed that the app builds itself (service grid, campaign, albums…): its type
 * and the data it shows.
 */
public class CustomItem implements Serializable {
    public int type;
    public Object mObject;

    public CustomItem() {
    }

    public CustomItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getMObject() {
        return mObject;
    }

    public void setMObject(Object mObject) {
        this.mObject = mObject;
    }
}
