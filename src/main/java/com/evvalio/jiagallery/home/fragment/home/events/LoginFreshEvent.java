package com.evvalio.jiagallery.home.fragment.home.events;

/**
 * Posted on EventBus when the signed-in user changed (login, bind, logout), so the home lists
 * reload for the new user.
 */
public class LoginFreshEvent {
}
