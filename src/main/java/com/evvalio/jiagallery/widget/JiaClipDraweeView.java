/*
 * Photo drawee that overlays a crop frame. onDraw dims the areas above and below a centred band
 * whose height is the width divided by clipRatio, outlines the band in white, and stores the
 * band's path and top edge. clip() reuses that stored path and offset to render the band into a
 * bitmap, so it returns null until onDraw has drawn the frame at least once.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaPhotoDraweeView;

public class JiaClipDraweeView extends JiaPhotoDraweeView {

    private static final float DEFAULT_RATIO = 2f;

    private Path path;
    /**
     * Ratio of width to band height, 2 by default. Only the attribute constructor reads
     * jcdv_clipRatio.
     */
    private float clipRatio = DEFAULT_RATIO;
    private int startBottom;

    public JiaClipDraweeView(Context context) {
        super(context);
    }

    public JiaClipDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JiaClipDraweeView);
        clipRatio = typedArray.getFloat(R.styleable.JiaClipDraweeView_jcdv_clipRatio, DEFAULT_RATIO); // 注意此处为float类型的获取
        typedArray.recycle();
    }

    public JiaClipDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The frame is drawn only when the view is taller than the band. For example, width 1080
        // with ratio 2 gives a 540 px band. With height 1500, startBottom is (1500 - 540) / 2 =
        // 480 and bottomTop is 1020.
        if (width > 0 && height > width / clipRatio) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.transparent_20_percent));
            startBottom = (height - (int) (width / clipRatio)) / 2;
            int bottomTop = height - startBottom;
            canvas.drawRect(new Rect(0, 0, width, startBottom), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(5f);
            path = new Path();
            path.moveTo(0, startBottom);
            path.lineTo(width, startBottom);
            path.lineTo(width, bottomTop);
            path.lineTo(0, bottomTop);
            path.close();
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.transparent_20_percent));
            canvas.drawRect(new Rect(0, bottomTop, width, height), paint);
        }
    }

    public Bitmap clip() {
        if (path != null) {
            // The bitmap is the size of the band. Translating by -startBottom moves the band's top
            // to row 0, and white shows wherever the view draws nothing. RGB_565 holds no alpha.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), (int) (getWidth() / clipRatio), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(0, -startBottom);
            canvas.drawColor(Color.WHITE);
            canvas.clipPath(path);
            draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * The new ratio applies on the next draw; until then path and startBottom keep the old one.
     */
    public void setClipRatio(float clipRatio) {
        this.clipRatio = clipRatio;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every event this asks the parent not to intercept, so touch sequences starting here
        // keep going to this view instead of a scrolling container.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
