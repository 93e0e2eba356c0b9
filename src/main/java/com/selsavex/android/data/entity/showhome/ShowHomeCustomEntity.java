package com.selsavex.android.data.entity.showhome;

/**
 * A fixed row of the show-home feed (labels, position-5 banner); type is its view type.
 */
public class ShowHomeCustomEntity {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShowHomeCustomEntity() {
    }

    public ShowHomeCustomEntity(int type) {
        this.type = type;
    }

}
