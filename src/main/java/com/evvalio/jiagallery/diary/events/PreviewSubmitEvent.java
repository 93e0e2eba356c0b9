package com.evvalio.jiagallery.diary.events;

/**
 * Posted by the preview screen when the user taps release there; the release screen then submits.
 */
public class PreviewSubmitEvent {
}
