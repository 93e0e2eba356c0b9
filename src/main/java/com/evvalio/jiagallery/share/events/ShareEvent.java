package com.evvalio.jiagallery.share.events;

/**
 * Posted on EventBus when a share succeeded. It names the screen that opened the share sheet, so
 * only that screen reacts (e.g. counts the share).
 */
public class ShareEvent {
    private final String shareActivityName;

    public ShareEvent(String shareActivityName) {
        this.shareActivityName = shareActivityName;
    }

    /**
     * Full class name of the screen that started the share; may be null.
     */
    public String getShareActivityName() {
        return shareActivityName;
    }
}
