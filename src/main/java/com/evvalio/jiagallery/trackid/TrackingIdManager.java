package com.evvalio.jiagallery.trackid;

/**
 * The tracking id of the campaign or link that brought the user in, sent with reservations,
 * logins and quotes; "" when there is none.
 */
public class TrackingIdManager {
    private static TrackingIdManager instance;

    private String trackingId = "";

    private TrackingIdManager() {
    }

    public static synchronized TrackingIdManager getInstance() {
        if (instance == null) {
            instance = new TrackingIdManager();
        }
        return instance;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId == null ? "" : trackingId;
    }
}
