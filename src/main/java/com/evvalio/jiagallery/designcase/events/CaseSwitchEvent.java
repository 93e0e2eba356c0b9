package com.evvalio.jiagallery.designcase.events;

/**
 * Asks the case pager to move to the case nextId.
 */
public class CaseSwitchEvent {
    private String nextId;

    public CaseSwitchEvent(String nextId) {
        this.nextId = nextId;
    }

    public String getNextId() {
        return nextId;
    }
}
