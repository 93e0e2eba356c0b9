package com.selsavex.android.data.entity.designcase.ponits;

import com.selsavex.android.data.entity.BaseResult;

/**
 * A designer's order-taking freeze: status 0 not frozen, 1 frozen by the designer, 2 frozen as a
 * punishment (lifted with points), 3 frozen by the staff; and the reason given.
 */
public class FreezeStateResponse extends BaseResult {
    private int freezeStatus;
    private String freezeReason;

    public int getFreezeStatus() {
        return freezeStatus;
    }

    public void setFreezeStatus(int freezeStatus) {
        this.freezeStatus = freezeStatus;
    }

    public String getFreezeReason() {
        return freezeReason;
    }

    public void setFreezeReason(String freezeReason) {
        this.freezeReason = freezeReason;
    }

    public boolean isFreeze() {
        return freezeStatus != 0;
    }

    public boolean isPunishFreeze() {
        return freezeStatus == 2;
    }
}
