package com.evvalio.jlib.fresco.util;

import android.os.Handler;
import android.os.Looper;

import com.evvalio.jlib.fresco.controller.ControllerFactory;
import com.evvalio.jlib.fresco.listener.JiaBitmapDataSubscriber;
import com.evvalio.jlib.fresco.listener.JiaDataSubscriberListener;
import com.facebook.common.executors.HandlerExecutorServiceImpl;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Fetches images through Fresco's pipeline outside of any view.
 */
public class ImageRequestUtil {

    private ImageRequestUtil() {
    }

    /**
     * Fetches and decodes the image at url; the listener hears the bitmap or the failure on the
     * main thread, in a later message even when the image is already cached.
     */
    public static void requestImage(String url, JiaDataSubscriberListener listener) {
        requestImage(url, 0, 0, listener);
    }

    /**
     * As requestImage(url, listener), decoded at about width x height when both are above 0.
     */
    public static void requestImage(String url, int width, int height, JiaDataSubscriberListener listener) {
        ImageRequest imageRequest = ControllerFactory.getImageRequest(url, width, height);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(new JiaBitmapDataSubscriber(dataSource, listener), new HandlerExecutorServiceImpl(new Handler(Looper.getMainLooper())));
    }
}
