/*
 * Turns a TypefaceIcon into a Drawable. The constructor sets up one Paint from the icon's text,
 * its size and the shared icon font, and draw centres that text in the bounds. The colour comes
 * from the icon's colour list for the current drawable state, scaled by this drawable's alpha in
 * updateColor, which the constructor, onStateChange and setAlpha all go through. The font is
 * loaded at most once for all instances and kept in a static field.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.base.TypefaceIcon;

/**
 * Draws one glyph of the app's icon font (assets/iconfont.ttf) as a drawable: the glyph text of a
 * TypefaceIcon, in its colour (following the drawable state when the colour list has states)
 * and at its size, centred in the bounds. Its intrinsic size is the glyph's box.
 */
public class TypefaceDrawable extends Drawable {

    /**
     * The icon font file in assets.
     */
    public static final String ICON_FONT = "iconfont.ttf";

    /**
     * Shared by every instance; only read and written inside the synchronized getTypeface.
     */
    private static Typeface sTypeface;

    private final TypefaceIcon icon;
    private final Paint paint;
    private final Rect textBounds = new Rect();
    private final String text;
    private int alpha = 255;

    public TypefaceDrawable(@NonNull TypefaceIcon icon) {
        this.icon = icon;
        // The glyph is drawn as the string form of the icon's value.
        this.text = icon.getValue().toString();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Takes the font through the application instance, so no view context is needed to build
        // the drawable.
        this.paint.setTypeface(getTypeface(MainApplication.getInstance()));
        this.paint.setTextSize(icon.getSize());
        // With centre alignment, the x given to drawText is the middle of the glyph, not its left
        // edge.
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.getTextBounds(text, 0, text.length(), textBounds);
        // Picks the colour for the current state. With no colour list the paint keeps its default
        // colour.
        updateColor(getState());
    }

    /**
     * The icon font, loaded once; the default typeface when it can't be read.
     */
    public static synchronized Typeface getTypeface(Context context) {
        if (sTypeface == null) {
            // Nothing is cached for a null context, so a later call that has a context can still
            // load the font.
            if (context == null) {
                return Typeface.DEFAULT;
            }
            try {
                sTypeface = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                // The fallback is cached too, so a font that fails to load is not tried again.
                sTypeface = Typeface.DEFAULT;
            }
        }
        return sTypeface;
    }

    public TypefaceIcon getIcon() {
        return icon;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = bounds.exactCenterX();
        // Centres the glyph box vertically.
        float y = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        // Example: with a bounds centre of 20, an ascent of -12 and a descent of 4, the baseline
        // is 20 - (-8) / 2 = 24.
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounds up and takes the larger value: a glyph 13.2 px wide at size 16 gives 16, and one
        // 17.4 px wide gives 18.
        return Math.max((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(icon.getSize()));
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(icon.getSize());
    }

    @Override
    public boolean isStateful() {
        // Only a colour list that has states makes the drawable report itself stateful. Otherwise
        // its colour never depends on state.
        ColorStateList color = icon.getColor();
        return color != null && color.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColor(state);
    }

    private boolean updateColor(int[] state) {
        ColorStateList colorList = icon.getColor();
        if (colorList == null) {
            return false;
        }
        int color = colorList.getColorForState(state, colorList.getDefaultColor());
        // Scales the colour's own alpha byte by this drawable's alpha and keeps the RGB bits. An
        // opaque colour (alpha 255) with setAlpha(128) gets 255 * 128 / 255 = 128 as its alpha
        // byte.
        int withAlpha = (color & 0x00ffffff) | ((((color >>> 24) * alpha) / 255) << 24);
        // Returns true only when the colour really changed, which is the signal onStateChange
        // passes back that a redraw is needed.
        if (paint.getColor() != withAlpha) {
            paint.setColor(withAlpha);
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        updateColor(getState());
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the glyph covers only part of its bounds and the colour
        // may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
