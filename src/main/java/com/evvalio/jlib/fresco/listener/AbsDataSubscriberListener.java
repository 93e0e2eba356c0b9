/*
 * Lets a fetch caller override only the callback it needs; both methods are empty, so an unhandled
 * bitmap or failure is dropped silently.
 */
package com.evvalio.jlib.fresco.listener;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * A JiaDataSubscriberListener whose callbacks do nothing until overridden.
 */
public abstract class AbsDataSubscriberListener implements JiaDataSubscriberListener {

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}
