package com.evvalio.jiagallery.event;

/**
 * Posted when a picture was added to (flag true) or removed from (flag false) an inspiration
 * album, so every screen showing the picture updates its album mark.
 */
public class AlbumChgEvent {
    public String id;
    public boolean flag;

    public AlbumChgEvent(String id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }
}
