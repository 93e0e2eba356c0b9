package com.evvalio.jiagallery.feedback;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The picture loader of the image pickers. Pickers clear its memory cache when they open, so
 * thumbnails of many gallery pictures do not pile up.
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * Drops the decoded pictures kept in memory; files on disk stay.
     */
    public void clearCache() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
