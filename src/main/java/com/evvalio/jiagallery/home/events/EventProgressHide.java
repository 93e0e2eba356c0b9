package com.evvalio.jiagallery.home.events;

/**
 * A design-case list finished loading; the channel's progress can go.
 */
public class EventProgressHide {
}
