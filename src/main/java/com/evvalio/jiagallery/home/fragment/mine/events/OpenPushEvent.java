package com.evvalio.jiagallery.home.fragment.mine.events;

/**
 * Posted when a detail page closes: the home screen then offers, once, to turn notifications on.
 */
public class OpenPushEvent {
}
