package com.evvalio.jiagallery.diary.events;

/**
 * Posted on EventBus after a check-in diary was saved or released, so the diary lists reload. id
 * is the saved diary's id when known.
 */
public class CheckInRefreshEvent {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
