package com.evvalio.jiagallery.event;

/**
 * Posted when a case-picture screen closes; hashCode is the screen's, so only the pages it holds
 * let go.
 */
public class CaseDetailPicFinishEvent {
    public int hashCode;

    public CaseDetailPicFinishEvent(int hashCode) {
        this.hashCode = hashCode;
    }
}
