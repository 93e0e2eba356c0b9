package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mask over an image being cropped: everything outside the crop path is dimmed, and the path
 * itself is outlined in white.
 */
public class ClipView extends View {

    /**
     * Crop shapes: an oval (avatars) or a 16:9 rectangle (covers).
     */
    public enum Shape {
        Oval, Rect
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path drawPath;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDrawPath(Path path) {
        this.drawPath = path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawPath == null) {
            canvas.drawColor(Color.parseColor("#99000000"));
            return;
        }
        canvas.save();
        canvas.clipPath(drawPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#99000000"));
        canvas.restore();
        canvas.drawPath(drawPath, borderPaint);
    }
}
