package com.evvalio.jiagallery.event;

/**
 * Posted when a new location fix was stored; screens that depend on the place (the located city,
 * the home feed's geocode) ask again.
 */
public class LocationEvent {
}
