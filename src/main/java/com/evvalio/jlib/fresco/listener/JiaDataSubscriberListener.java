package com.evvalio.jlib.fresco.listener;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * The answer of an image fetch: the decoded bitmap (valid only during the call) or the failure.
 */
public interface JiaDataSubscriberListener {

    void onNewResultImpl(Bitmap bitmap);

    void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource);
}
