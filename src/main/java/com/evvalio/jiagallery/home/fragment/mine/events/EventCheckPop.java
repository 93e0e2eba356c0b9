package com.evvalio.jiagallery.home.fragment.mine.events;

/**
 * Posted on EventBus when the home screen should check whether a pop-up is due (after login and
 * similar).
 */
public class EventCheckPop {
}
