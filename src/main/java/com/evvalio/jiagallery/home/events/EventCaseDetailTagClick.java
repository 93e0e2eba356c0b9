package com.evvalio.jiagallery.home.events;

/**
 * A label of a case detail was tapped: the design-case channel scrolls back up and reloads.
 */
public class EventCaseDetailTagClick {
}
