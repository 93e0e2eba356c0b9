package com.evvalio.jiagallery.event;

/**
 * Posted after the located city was saved (SharePreferenceUtil.saveGeocode); screens that show
 * the located city read it again.
 */
public class GeoChangedEvent {
}
