package com.evvalio.jiagallery.home.fragment.mine.events;

/**
 * Posted on EventBus when the user goes to log in with another account (the number to bind
 * belongs to one already), so the screens of the old account close.
 */
public class EventNewLogin {
}
