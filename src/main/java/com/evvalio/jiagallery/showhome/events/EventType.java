package com.evvalio.jiagallery.showhome.events;

/**
 * What happened to a post or a diary.
 */
public enum EventType {
    ADD, DEL, UPDATE
}
