package com.selsavex.android.data.entity;

/**
 * Answer of a follow or unfollow: the follow type now (0 none, 1 following, 2 mutual).
 */
public class FollowResult extends BaseResult {
    private int followType;

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }
}
