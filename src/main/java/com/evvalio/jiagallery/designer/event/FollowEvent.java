package com.evvalio.jiagallery.designer.event;

/**
 * Posted on EventBus when the user follows (followType &gt; 0) or unfollows (0) a designer.
 */
public class FollowEvent {
    public int followType;

    public FollowEvent(int followType) {
        this.followType = followType;
    }
}
