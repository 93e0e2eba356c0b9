/*
 * An event type with no fields, so its type is all it carries.
 */
package com.evvalio.jiagallery.share.events;

public class ShareItemClickEvent {
}
