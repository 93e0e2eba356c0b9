/*
 * Keeps an in-memory, size-capped log of page, button and user-action events and forwards page
 * starts and ends to StatService when a context exists. Each event carries the user id current
 * when it was recorded. All track methods funnel into record. record and getEvents are both
 * synchronized on the tracker, so the list is never read while it is being added to or trimmed.
 */
package com.selsavex.android.track;

import android.content.Context;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.selsavex.tjj.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the user's page views and actions with the channel, device and user they came from, and
 * hands page views on to the statistics service. The last {@value #MAX_EVENTS} events are kept.
 */
public class PhantomTracker {
    private static final String TAG = "PhantomTracker";
    /**
     * When the 501st event is added the oldest is dropped, so the list holds at most 500.
     */
    public static final int MAX_EVENTS = 500;

    public static final String TYPE_PAGE_CREATE = "page_create";
    public static final String TYPE_PAGE_LOADED = "page_loaded";
    public static final String TYPE_PAGE_PAUSE = "page_pause";
    public static final String TYPE_BUTTON = "button";
    public static final String TYPE_USER_ACTION = "user_action";

    /**
     * One recorded event.
     */
    public static class Event {
        public final String type;
        public final String name;
        public final Attachment attachment;
        /**
         * Copied from the tracker at record time, so a later setUserId does not change past
         * events.
         */
        public final String userId;
        public final long time;

        Event(String type, String name, Attachment attachment, String userId) {
            this.type = type;
            this.name = name;
            this.attachment = attachment;
            this.userId = userId;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return type + ":" + name + (attachment == null ? "" : " " + attachment);
        }
    }

    protected final Context context;
    protected final String channel;
    protected final String deviceId;
    protected String userId = "";
    private final List<Event> events = new ArrayList<Event>();

    public PhantomTracker(Context context, String channel, String deviceId) {
        // Holds the application context rather than a page's own. A null context turns off the
        // StatService calls but not recording.
        this.context = context == null ? null : context.getApplicationContext();
        this.channel = channel;
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        // null becomes "", so events and log lines never carry a null user id.
        this.userId = userId == null ? "" : userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void onPageCreate(String pageId) {
        onPageCreate(pageId, null, null);
    }

    /**
     * @param referrer the page that led here, or null
     */
    public void onPageCreate(String pageId, String referrer, Attachment attachment) {
        if (referrer != null) {
            // The referrer goes into the attachment under "referrer", creating one when none was
            // given; the result of put is what gets recorded.
            attachment = (attachment == null ? new Attachment() : attachment).put("referrer", referrer);
        }
        record(TYPE_PAGE_CREATE, pageId, attachment);
        // StatService is told only of named pages, but the event is recorded even when pageId is
        // null.
        if (context != null && pageId != null) {
            StatService.onPageStart(context, pageId);
        }
    }

    public void onPageLoaded(String pageId) {
        record(TYPE_PAGE_LOADED, pageId, null);
    }

    public void onPagePause(String pageId) {
        onPagePause(pageId, null);
    }

    public void onPagePause(String pageId, Attachment attachment) {
        record(TYPE_PAGE_PAUSE, pageId, attachment);
        if (context != null && pageId != null) {
            StatService.onPageEnd(context, pageId);
        }
    }

    public void trackButton(String buttonId) {
        trackButton(buttonId, null);
    }

    public void trackButton(String buttonId, Attachment attachment) {
        record(TYPE_BUTTON, buttonId, attachment);
    }

    /**
     * A tap on a button of the given page.
     */
    public void trackButton(String buttonId, String pageId, Attachment attachment) {
        // The page id is added under "page" to the given attachment or to a new one.
        record(TYPE_BUTTON, buttonId, (attachment == null ? new Attachment() : attachment).put("page", pageId));
    }

    public void trackUserAction(String action, Attachment attachment) {
        record(TYPE_USER_ACTION, action, attachment);
    }

    protected synchronized void record(String type, String name, Attachment attachment) {
        Event event = new Event(type, name, attachment, userId);
        events.add(event);
        // Exactly one event is added per call, so one removal keeps the cap.
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
        Log.d(TAG, channel + "/" + deviceId + "/" + userId + " " + event);
    }

    /**
     * The recorded events, oldest first.
     */
    public synchronized List<Event> getEvents() {
        // A copy, so callers may iterate or change it while recording continues.
        return new ArrayList<Event>(events);
    }
}
