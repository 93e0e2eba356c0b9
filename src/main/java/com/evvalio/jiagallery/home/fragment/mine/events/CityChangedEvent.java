package com.evvalio.jiagallery.home.fragment.mine.events;

/**
 * Posted after the user picked another city (JiaLocationManager.setUserSelectCity); lists that
 * depend on the city reload.
 */
public class CityChangedEvent {
}
