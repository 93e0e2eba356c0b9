/*
 * Times network calls for the tracker. trackUrlStart keeps the start moment for each URL and
 * records a start event. trackUrlEnd takes that moment back out and adds the elapsed milliseconds
 * to the end event.
 */
package com.evvalio.jiagallery;

import android.content.Context;

import com.selsavex.android.track.PhantomTracker;
import com.selsavex.tjj.Attachment;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's tracker: page views, button taps and user actions, plus the network calls the
 * requests report (start and end, with the time taken).
 */
public class Tracker extends PhantomTracker {
    public static final String TYPE_URL = "url";

    /**
     * Start times are keyed by URL alone and guarded by their own lock. If two calls to the same
     * URL are in flight, the later start replaces the earlier one. An end that finds no start is
     * recorded without a duration.
     */
    private final Map<String, Long> urlStarts = new HashMap<String, Long>();

    public Tracker(Context context, String channel, String deviceId) {
        super(context, channel, deviceId);
    }

    public void trackUrlStart(String url, String method) {
        synchronized (urlStarts) {
            urlStarts.put(url, System.currentTimeMillis());
        }
        record(TYPE_URL, url, new Attachment().put("method", method).put("phase", "start"));
    }

    public void trackUrlEnd(String url, String statusCode) {
        Long start;
        synchronized (urlStarts) {
            start = urlStarts.remove(url);
        }
        Attachment attachment = new Attachment().put("phase", "end").put("status", statusCode);
        if (start != null) {
            attachment.put("duration", String.valueOf(System.currentTimeMillis() - start));
        }
        record(TYPE_URL, url, attachment);
    }
}
