package com.evvalio.jiagallery.diary.events;

/**
 * Posted when a release fragment finished uploading its images, with STATUS_SUCCESS or
 * STATUS_FAIL.
 */
public class UploadImageEvent {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 0;

    private final int status;

    public UploadImageEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
