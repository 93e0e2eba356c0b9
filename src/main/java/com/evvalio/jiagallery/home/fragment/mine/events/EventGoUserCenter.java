package com.evvalio.jiagallery.home.fragment.mine.events;

/**
 * Asks the home screen to switch to the user-centre ("mine") tab.
 */
public class EventGoUserCenter {
}
