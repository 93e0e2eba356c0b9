package com.evvalio.jiagallery.home.events;

/**
 * The design-case channel was pulled to refresh: every tab's list reloads.
 */
public class EventDesignCaseRefresh {
}
