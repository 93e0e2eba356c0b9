/*
 * Page transformer that fades and shrinks a page leaving to the left while holding it in place, so
 * the next page seems to slide over it; pages more than one width away are hidden.
 */
package com.evvalio.jiagallery.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75F;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            view.setAlpha(0);

        } else if (position <= 0) {
            view.setAlpha(1 + position);
            view.setTranslationX(pageWidth * -position);
            // At position -0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875, alpha is 0.5, and the page
            // is shifted back by half its width.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else if (position <= 1) {

            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else {

            view.setAlpha(0);
        }
    }
}
