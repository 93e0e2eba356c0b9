package com.evvalio.jiagallery.event;

/**
 * Posted when a case-detail screen closes; hashCode is the screen's, so only the cards it holds
 * let go.
 */
public class CaseDetailFinishEvent {
    public int hashCode;

    public CaseDetailFinishEvent(int hashCode) {
        this.hashCode = hashCode;
    }
}
