/*
 * Wraps a SimpleDraweeView around an Attacher that owns the zoom state. Every draw is transformed
 * by the attacher's matrix, and every load made through setImageUrl reports its final image size
 * to the attacher through zoomListener. The scale and listener methods forward to it as well. init
 * must have run before any of them, which each constructor and onAttachedToWindow see to.
 * setImageUrl builds its controller with ControllerFactory, reusing the view's current controller.
 */
package com.evvalio.jlib.fresco.drawee_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evvalio.jlib.fresco.controller.ControllerFactory;
import com.evvalio.jlib.photodraweeview.Attacher;
import com.evvalio.jlib.photodraweeview.OnPhotoTapListener;
import com.evvalio.jlib.photodraweeview.OnScaleChangeListener;
import com.evvalio.jlib.photodraweeview.OnViewTapListener;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A drawee view whose photo can be zoomed (pinch, double tap) and panned, with tap and long
 * press listeners on the photo.
 */
public class JiaPhotoDraweeView extends SimpleDraweeView {

    private Attacher mAttacher;

    public JiaPhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public JiaPhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public JiaPhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JiaPhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        // A new attacher is made only when none exists or the current one returns no drawee view;
        // zoom limits and listeners set earlier stay with the attacher they were given to.
        if (mAttacher == null || mAttacher.getDraweeView() == null) {
            mAttacher = new Attacher(this);
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // The matrix is applied inside a save/restore pair, so the zoom moves only the image and
        // whatever View.draw paints after onDraw is left untransformed.
        int saveCount = canvas.save();
        canvas.concat(mAttacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs before super, so a fresh attacher, if one is needed, is in place as the view
        // attaches.
        init();
        super.onAttachedToWindow();
    }

    /**
     * Width and height of 0 mean no resize options, so the image decodes at its full size.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    public void setImageUrl(String url, int width, int height) {
        setImageUrl(url, null, null, width, height);
    }

    public void setImageUrl(String url, @Nullable Object callerContext) {
        setImageUrl(url, callerContext, null, 0, 0);
    }

    public void setImageUrl(String url, @Nullable Object callerContext, @Nullable ControllerListener controllerListener) {
        setImageUrl(url, callerContext, controllerListener, 0, 0);
    }

    /**
     * Shows the url (nothing happens for an empty one); once the image is in, the zoom starts
     * over at the new photo's size. The given listener hears the load as usual.
     */
    public void setImageUrl(String url, @Nullable Object callerContext, @Nullable ControllerListener controllerListener, int width, int height) {
        // An empty url leaves the current image and controller as they are.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The zoom listener is bound to the attacher current at this call.
        setController(ControllerFactory.getDefaultController(this, url, callerContext,
                zoomListener(mAttacher, controllerListener), width, height));
    }

    /**
     * A controller listener that starts the attacher's zoom over at each final image's size,
     * then hands the load on to controllerListener (when there is one).
     */
    @SuppressWarnings("unchecked")
    public static ControllerListener zoomListener(final Attacher attacher, @Nullable ControllerListener controllerListener) {
        // Listeners run in the order added, so the attacher has the new size before
        // controllerListener hears onFinalImageSet.
        ForwardingControllerListener listener = new ForwardingControllerListener();
        listener.addListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Intermediate progressive images do not reach the attacher; only the final image
                // resets the zoom.
                if (imageInfo != null) {
                    attacher.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        if (controllerListener != null) {
            listener.addListener(controllerListener);
        }
        return listener;
    }

    public void update(int imageInfoWidth, int imageInfoHeight) {
        // For callers that set the controller themselves and must hand the zoom the image's size.
        mAttacher.update(imageInfoWidth, imageInfoHeight);
    }

    public Attacher getAttacher() {
        return mAttacher;
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    public void setScale(float scale) {
        mAttacher.setScale(scale);
    }

    public void setScale(float scale, float focalX, float focalY) {
        mAttacher.setScale(scale, focalX, focalY);
    }

    public float getMinimumScale() {
        return mAttacher.getMinimumScale();
    }

    public float getMediumScale() {
        return mAttacher.getMediumScale();
    }

    public float getMaximumScale() {
        return mAttacher.getMaximumScale();
    }

    public void setMinimumScale(float minimumScale) {
        mAttacher.setMinimumScale(minimumScale);
    }

    public void setMediumScale(float mediumScale) {
        mAttacher.setMediumScale(mediumScale);
    }

    public void setMaximumScale(float maximumScale) {
        mAttacher.setMaximumScale(maximumScale);
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        mAttacher.setAllowParentInterceptOnEdge(allow);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        mAttacher.setOnScaleChangeListener(listener);
    }

    /**
     * A long press on the photo (the view's touches go to the zoom).
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Goes to the attacher instead of the view's own long-click handling.
        mAttacher.setOnLongClickListener(listener);
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return mAttacher.getOnPhotoTapListener();
    }

    public OnViewTapListener getOnViewTapListener() {
        return mAttacher.getOnViewTapListener();
    }
}
