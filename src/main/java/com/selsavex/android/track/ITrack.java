package com.selsavex.android.track;

/**
 * A page (activity or fragment) that reports its own begin and close to the tracker. A pager
 * forbids tracking on pages that are not shown and allows it on the selected one.
 */
public interface ITrack {
    void pageBegin();

    void pageClose();

    void allowTrack();

    void forbidTrack();
}
