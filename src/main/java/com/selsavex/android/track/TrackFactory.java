package com.selsavex.android.track;

import android.content.Context;

/**
 * Makes the tracker of a page that is not driven by the app's own Tracker (the hybrid pages).
 */
public final class TrackFactory {
    private TrackFactory() {
    }

    public static PhantomTracker create(Context context, String channel, String deviceId) {
        return new PhantomTracker(context, channel, deviceId);
    }
}
