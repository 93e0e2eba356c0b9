package com.evvalio.jiagallery.diary.events;

import com.evvalio.jiagallery.diary.release.ReleaseStyleFragment;

import java.util.List;

/**
 * Posted by ReleaseStyleFragment with the styles the user picked.
 */
public class ReleaseStyleEvent {
    private final List<ReleaseStyleFragment.Item> items;

    public ReleaseStyleEvent(List<ReleaseStyleFragment.Item> items) {
        this.items = items;
    }

    public List<ReleaseStyleFragment.Item> getItems() {
        return items;
    }
}
