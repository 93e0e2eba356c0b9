package com.evvalio.jiagallery.custommade.events;

/**
 * Posted on EventBus when the custom-made flow is done, so its open screens close.
 */
public class ActivityFinishEvent {
}
