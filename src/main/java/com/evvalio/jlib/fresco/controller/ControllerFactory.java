package com.evvalio.jlib.fresco.controller;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Builds the Fresco controllers of the app's drawee views.
 */
public class ControllerFactory {

    private ControllerFactory() {
    }

    /**
     * The uri of an image address: a plain local path ("/sdcard/a.jpg") becomes a file uri,
     * anything else (http, https, file, res, asset, content) is parsed as it is.
     */
    public static Uri getUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return Uri.EMPTY;
        }
        if (url.startsWith("/")) {
            return Uri.parse("file://" + url);
        }
        return Uri.parse(url);
    }

    /**
     * An image request for the url, decoded at about width x height when both are above 0.
     */
    public static ImageRequest getImageRequest(String url, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(getUri(url))
                .setProgressiveRenderingEnabled(true);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    /**
     * A controller showing the url in the view, replacing (and reusing) the view's current one;
     * animated images play by themselves.
     */
    public static DraweeController getDefaultController(DraweeView view, String url, @Nullable Object callerContext,
                                                        @Nullable ControllerListener controllerListener, int width, int height) {
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(getImageRequest(url, width, height))
                .setCallerContext(callerContext)
                .setControllerListener(controllerListener)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build();
    }
}
