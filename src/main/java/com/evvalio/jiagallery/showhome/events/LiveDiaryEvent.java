package com.evvalio.jiagallery.showhome.events;

/**
 * A live diary was added, deleted or changed; data is the diary when known.
 */
public class LiveDiaryEvent {

    public final EventType type;
    public final Object data;

    public LiveDiaryEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
