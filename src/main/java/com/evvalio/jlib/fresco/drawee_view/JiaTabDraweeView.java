/*
 * Tab icon view that shows one of two image URLs depending on its selected state and sets its
 * width from the loaded image's aspect ratio. setImageStateUrls records both URLs and loads the
 * one matching the current state; setSelected swaps images after each change. Both loads pass a
 * shared listener that keeps the layout height and derives the width from the image. The
 * three-argument setImageUrl override squares the view for GIF URLs before delegating to the
 * parent's tag-checked load.
 */
package com.evvalio.jlib.fresco.drawee_view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;

public class JiaTabDraweeView extends JiaSimpleDraweeView {
    public JiaTabDraweeView(Context context) {
        super(context);
    }

    public JiaTabDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiaTabDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JiaTabDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    private static final int STATE_DEFAULT = 1;
    private static final int STATE_SELECTED = 2;
    /**
     * Handles both intermediate and final images, so the width follows whichever image is
     * currently shown.
     */
    private final ControllerListener listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            updateViewSize(imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            updateViewSize(imageInfo);
        }

    };
    /**
     * Keyed by STATE_DEFAULT and STATE_SELECTED; stays null until setImageStateUrls first runs.
     */
    private SparseArray<String> mArray;

    public void setImageStateUrls(String defaultUrl, String selectedUrl) {
        if (mArray == null) {
            mArray = new SparseArray<String>(2);
        }
        // SparseArray keeps null values too, so after this call the size is always 2 and
        // setSelected treats the URLs as set.
        mArray.put(STATE_DEFAULT, defaultUrl);
        mArray.put(STATE_SELECTED, selectedUrl);

        if (isSelected()) {
            // A null or empty URL reaches the parent's empty check and loads nothing.
            setImageUrl(mArray.get(STATE_SELECTED), null, listener);
        } else {
            setImageUrl(mArray.get(STATE_DEFAULT), null, listener);
        }

    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // When no URLs have been set, this returns early and only the parent's selected-state
        // change happens.
        if (mArray == null || mArray.size() != 2) return;
        if (isSelected()) {
            String urlString = mArray.get(STATE_SELECTED);
            if (urlString != null && !TextUtils.isEmpty(urlString)) {
                setImageUrl(urlString, null, listener);
            }

        } else {
            String urlString = mArray.get(STATE_DEFAULT);
            if (urlString != null && !TextUtils.isEmpty(urlString)) {
                setImageUrl(urlString, null, listener);
            }
        }
    }

    /**
     * The parent's one- and two-argument loads also reach this override, but the width-and-height
     * overload bypasses it.
     */
    @Override
    public void setImageUrl(String url, @Nullable Object callerContext, @Nullable ControllerListener controllerListener) {
        //为gif设置宽高相等
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Copies the height into the width so GIFs display square.
            params.width = params.height;
            setLayoutParams(params);
            setAspectRatio(1f);
        }
        super.setImageUrl(url, callerContext, controllerListener);
    }

    private void updateViewSize(@Nullable ImageInfo imageInfo) {
        if (imageInfo != null) {
            // Example: a 200x100 image with a layout height of 48 gives a ratio of 2.0 and a width
            // of 96.
            float aspectRatio = imageInfo.getWidth() / (float) imageInfo.getHeight();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = (int) (params.height * aspectRatio);
            setLayoutParams(params);
            setAspectRatio(aspectRatio);
        } else {
            // With no image info, the aspect ratio falls back to square, and the layout width is
            // left unchanged.
            setAspectRatio(1f);
        }
    }
}
