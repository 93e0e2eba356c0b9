/*
 * Scales ViewPager pages by their distance from the centre: the current page is full size and
 * neighbours shrink linearly to 90%. Pages more than one position away stay at the minimum.
 */
package com.evvalio.jiagallery.widget.view_pager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class JiaPageTransformer implements ViewPager.PageTransformer {
  private static final float MIN_SCALE = 0.9f;

  @Override public void transformPage(View page, float position) {
    if (position < -1) {
      page.setScaleX(MIN_SCALE);
      page.setScaleY(MIN_SCALE);
    } else if (position <= 0) {
      // At position -0.5 the scale is 0.9 + 0.1 × 0.5 = 0.95; at 0 it is 1.
      float mScale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
      page.setScaleX(mScale);
      page.setScaleY(mScale);
    } else if (position <= 1) {
      float mScale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
      page.setScaleX(mScale);
      page.setScaleY(mScale);
    } else {
      page.setScaleX(MIN_SCALE);
      page.setScaleY(MIN_SCALE);
    }
  }
}
