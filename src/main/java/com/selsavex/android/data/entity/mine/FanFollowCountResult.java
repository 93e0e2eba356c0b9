/*
 * Carries two int counts with plain getters and setters. Either count stays 0 when never set, so a
 * 0 looks the same as a count that was never filled.
 */
package com.selsavex.android.data.entity.mine;

/**
 * Follower count of a user.
 */
public class FanFollowCountResult {

    private int userFollow;
    private int followCount;

    public int getUserFollow() {
        return userFollow;
    }

    public void setUserFollow(int userFollow) {
        this.userFollow = userFollow;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

}
