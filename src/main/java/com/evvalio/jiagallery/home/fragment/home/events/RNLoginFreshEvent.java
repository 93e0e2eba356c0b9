package com.evvalio.jiagallery.home.fragment.home.events;

/**
 * Posted on EventBus after a login, so the React Native pages reload for the new user.
 */
public class RNLoginFreshEvent {
}
