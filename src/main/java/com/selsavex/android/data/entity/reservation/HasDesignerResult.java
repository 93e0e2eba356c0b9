/*
 * A single flag on top of BaseResult; it stays false until set, so an unfilled answer reads as no
 * designer.
 */
package com.selsavex.android.data.entity.reservation;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Whether designers serve a city.
 */
public class HasDesignerResult extends BaseResult {

    private boolean hasDesigner;

    public boolean isHasDesigner() {
        return hasDesigner;
    }

    public void setHasDesigner(boolean hasDesigner) {
        this.hasDesigner = hasDesigner;
    }
}
