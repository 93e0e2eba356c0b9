package com.evvalio.jiagallery.event;

/**
 * Posted when an inspiration album was created, edited or deleted, or its pictures changed; album
 * lists reload.
 */
public class AlbumEvent {
}
