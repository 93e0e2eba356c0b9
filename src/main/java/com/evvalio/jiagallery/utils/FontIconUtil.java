package com.evvalio.jiagallery.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

/**
 * Drawables of the icon font (see TypefaceDrawable): a glyph in a colour resource at a dimension
 * resource. The bounds are set to the intrinsic size, so the result can go straight into
 * setCompoundDrawables as well as setImageDrawable.
 */
public class FontIconUtil {

    private static final String GLYPH_SHARE = "\ue7d3";
    private static final String GLYPH_COLLECTED = "\ue7fa";
    private static final String GLYPH_COLLECT = "\ue7f9";

    private FontIconUtil() {
    }

    public static TypefaceDrawable getDrawable(Context context, @ColorRes int colorRes, String glyph, @DimenRes int sizeRes) {
        TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(
                ContextCompat.getColorStateList(context, colorRes), glyph,
                context.getResources().getDimension(sizeRes)));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * The share icon of the title bars.
     */
    public static Drawable getShareDrawable(Context context) {
        return getDrawable(context, R.color.black_2d2d, GLYPH_SHARE, R.dimen.padding_24);
    }

    /**
     * The collect icon of the title bars: filled and green when collected, an outline otherwise.
     */
    public static Drawable getCollectDrawable(Context context, boolean collected) {
        if (collected) {
            return getDrawable(context, R.color.color_42bd56, GLYPH_COLLECTED, R.dimen.padding_24);
        }
        return getDrawable(context, R.color.black_2d2d, GLYPH_COLLECT, R.dimen.padding_24);
    }
}
