package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * Image under the crop window of ClipImageActivity. clip cuts out what lies under the window.
 */
public class ClipImageView extends JiaSimpleDraweeView {

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the part of the image under the window. The window spans the view's width and
     * starts top pixels down: a 16:9 band for Rect, a circle (transparent outside) for Oval.
     */
    public Bitmap clip(Path path, int top, ClipView.Shape shape) {
        int width = getWidth() > 0 ? getWidth() : 1;
        int height = getHeight() > 0 ? getHeight() : 1;
        Bitmap whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));

        int clipHeight = shape == ClipView.Shape.Rect ? width * 9 / 16 : width;
        int y = Math.max(0, Math.min(top, height - 1));
        clipHeight = Math.max(1, Math.min(clipHeight, height - y));
        Bitmap band = Bitmap.createBitmap(whole, 0, y, width, clipHeight);
        if (band != whole) {
            whole.recycle();
        }
        if (shape == ClipView.Shape.Rect || path == null) {
            return band;
        }

        Bitmap result = Bitmap.createBitmap(width, clipHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path mask = new Path(path);
        mask.offset(0, -y);
        canvas.drawPath(mask, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(band, 0, 0, paint);
        band.recycle();
        return result;
    }
}
