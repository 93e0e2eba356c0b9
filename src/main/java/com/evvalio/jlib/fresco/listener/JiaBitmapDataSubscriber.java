/*
 * Adapts Fresco's bitmap subscriber to a JiaDataSubscriberListener: it forwards each decoded
 * bitmap or failure, then closes the data source passed to the constructor.
 */
package com.evvalio.jlib.fresco.listener;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

public class JiaBitmapDataSubscriber extends BaseBitmapDataSubscriber {
    /**
     * Set to null after the first close, so a later callback does not close it again.
     */
    DataSource dataSource;
    JiaDataSubscriberListener jiaDataSubscriberListener;

    public JiaBitmapDataSubscriber(DataSource dataSource, JiaDataSubscriberListener jiaDataSubscriberListener) {
        this.dataSource = dataSource;
        this.jiaDataSubscriberListener = jiaDataSubscriberListener;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        if (jiaDataSubscriberListener != null) {
            jiaDataSubscriberListener.onNewResultImpl(bitmap);
        }
        // The close comes after the listener call, so the listener gets the bitmap while the
        // source still holds its result.
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
        if (jiaDataSubscriberListener != null) {
            jiaDataSubscriberListener.onFailureImpl(source);
        }
        // Closes the stored source, which need not be the one the failure was reported on.
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
    }
}
