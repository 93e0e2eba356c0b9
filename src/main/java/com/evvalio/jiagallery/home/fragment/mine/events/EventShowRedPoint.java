package com.evvalio.jiagallery.home.fragment.mine.events;

/**
 * Shows or hides a red point on the mine tab. type 1 is the coupon of the decoration entry (sent
 * by the home feed), type 0 the red points of the mine page itself.
 */
public class EventShowRedPoint {

    private boolean visible;
    private int type;

    public EventShowRedPoint(boolean visible, int type) {
        this.visible = visible;
        this.type = type;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
