/*
 * Loads an image URL into a Fresco drawee view and skips the reload when the URL matches the last
 * one loaded. Every overload ends in the five-argument setImageUrl. That method keeps the loaded
 * URL in the view tag and compares against it on the next call. ControllerFactory builds each new
 * controller from the URL, caller context, listener and optional target size. Other code that sets
 * this view's tag changes whether a later call reloads.
 */
package com.evvalio.jlib.fresco.drawee_view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvalio.jlib.fresco.controller.ControllerFactory;

public class JiaSimpleDraweeView extends SimpleDraweeView {
    public JiaSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public JiaSimpleDraweeView(Context context) {
        super(context);
    }

    public JiaSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiaSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setImageUrl(String url) {
        // Only this overload rejects null here. The null second argument resolves to the
        // ControllerListener overload, so the call passes through the three-argument version that
        // subclasses may override.
        if (url == null)return;
        Log.d("fresco","url:"+url);
        setImageUrl(url, null);
    }

    /**
     * Goes straight to the five-argument version, bypassing any override of the three-argument
     * one.
     */
    public void setImageUrl(String url, int width, int height) {
        setImageUrl(url, null, null, width, height);
    }

    public void setImageUrl(String url, @Nullable Object callerContext) {
        setImageUrl(url, callerContext, null, 0, 0);
    }

    public void setImageUrl(String url, @Nullable ControllerListener controllerListener) {
        setImageUrl(url, null, controllerListener);
    }

    public void setImageUrl(String url, @Nullable Object callerContext, @Nullable ControllerListener controllerListener) {
        setImageUrl(url, callerContext, controllerListener, 0, 0);
    }

    public void setImageUrl(final String url, @Nullable Object callerContext, @Nullable ControllerListener controllerListener, int width, int height) {
        // A null or empty URL is ignored, and the current image stays in place.
        if (!TextUtils.isEmpty(url))
        {
            String oldTag=null;
            if(getTag() instanceof String)
            {
                oldTag = (String) getTag();
            }
            // A missing or non-String tag counts as no previous load. For example, a tag holding
            // an Integer leaves oldTag null, so the URL loads and replaces the tag.
            if (oldTag == null || TextUtils.isEmpty(oldTag)) {
                setController(ControllerFactory.getDefaultController(this, url, callerContext, controllerListener, width, height));
                setTag(url);
            }
            else if (!url.equals(oldTag)) {
                setController(ControllerFactory.getDefaultController(this, url, callerContext, controllerListener, width, height));
                setTag(url);
            }
        }
    }
}
