package com.evvalio.jiagallery.tags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evvalio.jlib.fresco.controller.ControllerFactory;
import com.evvalio.jlib.fresco.drawee_view.JiaPhotoDraweeView;
import com.evvalio.jlib.photodraweeview.Attacher;
import com.evvalio.jlib.photodraweeview.OnPhotoTapListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.selsavex.android.data.entity.designcase.detail.Tag;

/**
 * Zoomable photo view that draws tags over the picture like JiaTagDraweeView; taps are mapped
 * through the current zoom matrix to find the tag under the finger, and a hit goes to the
 * listener. The zoom and pan are the Attacher's, as in JiaPhotoDraweeView.
 */
public class JiaTagPhotoDraweeView extends JiaTagDraweeView {

    private Attacher mAttacher;

    public JiaTagPhotoDraweeView(Context context) {
        super(context);
        initAttacher();
    }

    public JiaTagPhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttacher();
    }

    public JiaTagPhotoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttacher();
    }

    public JiaTagPhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initAttacher();
    }

    private void initAttacher() {
        if (mAttacher == null || mAttacher.getDraweeView() == null) {
            mAttacher = new Attacher(this);
        }
    }

    @Override
    protected void onTagClick(Tag tag) {
        if (listener != null) {
            listener.onClick(getContext(), tag);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mAttacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onAttachedToWindow() {
        initAttacher();
        super.onAttachedToWindow();
    }

    /**
     * Shows the url (nothing happens for an empty one); once the image is in, the zoom starts
     * over at the new photo's size. The given listener hears the load as usual.
     */
    @Override
    public void setImageUrl(String url, @Nullable Object callerContext, @Nullable ControllerListener controllerListener, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setController(ControllerFactory.getDefaultController(this, url, callerContext,
                JiaPhotoDraweeView.zoomListener(mAttacher, controllerListener), width, height));
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    /**
     * The zoom and pan the photo is drawn with.
     */
    @Override
    protected void getTransform(Matrix matrix) {
        matrix.set(mAttacher.getDrawMatrix());
    }
}
