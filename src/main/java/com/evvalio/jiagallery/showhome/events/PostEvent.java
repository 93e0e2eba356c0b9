package com.evvalio.jiagallery.showhome.events;

/**
 * A show-home post was added, deleted or changed; data is the post when known.
 */
public class PostEvent {

    public final EventType type;
    public final Object data;

    public PostEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
