package com.evvalio.jiagallery.showhome.events;

/**
 * A post was published into a collection campaign, so its lists show the newest posts again.
 */
public class SpecialPostEvent {
}
