/*
 * Draws one tag marker at the canvas origin: a three-ring dot, a stretched background bitmap and
 * the tag's title, laid out to the right of the dot or, after setRight(false), to the left. Sizes
 * are fixed once in the constructor from the display's scaled density and the title's text bounds.
 * getRect exposes the marker's hit area in the same origin-relative coordinates that draw uses.
 */
package com.evvalio.jiagallery.tags;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;

import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class DrawTag {
    final private Tag tag;

    final private float scale;
    final private float maxRadius, midRadius, minRadius;
    final private float textX, textY;
    final private float scale10, scale18, scale2;
    final private float textSize;
    /**
     * Shared by every tag; setStatus keeps it in 0..6, so AnimationTag's step 7 becomes 0.
     */
    private static int status = 0;
    private static final float[] RADIUS = new float[]{2,3,4,5,6,7,8.67f};
    private static final float[] ALPHA = new float[]{100,80,60,40,15,10,5};
    private final Bitmap mBmp;
    final private Matrix matrix = new Matrix();
    private boolean isRight = true;
    
    private Paint mPaint;
    private TextPaint mTextPaint;
    private Path path;
    private Rect titleRect = new Rect();
    private Rect rect = new Rect();
    Matrix rectMatrix = new Matrix();
    
    final int rawWidth;
    final int rawHeight;
    
    public DrawTag(Tag t,Resources resources){
        this.tag = t;

        scale = resources.getDisplayMetrics ().scaledDensity;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.66f, resources.getDisplayMetrics());
        mBmp = NBSBitmapFactoryInstrumentation.decodeResource(resources,R.drawable.img_tag_bg);
        rawHeight = mBmp.getHeight();
        rawWidth = mBmp.getWidth();
        
        maxRadius = 5 * scale;
        midRadius = 4 * scale;
        minRadius = 3 * scale;

        scale10 = 10 * scale;
        scale18 = 18 * scale;
        scale2 = 2 * scale;
        
        // Must run after textSize is set and before rect is built, since it measures the title
        // into titleRect; the title must be non-null because its length is read.
        initTextPaint();    //初始化字体font
        // Equals 15 * scale - 10; at scale 2 the text starts 20 px right of the origin.
        textX = 10*scale + maxRadius/1.0f -10;   //文本到圆心点的距离
        textY = textSize;

        initPaint();
        initPath();

        // Hit area relative to the anchor; at scale 2 with a 60 px wide title it is left -10, top
        // -36, right 142, bottom 17.
        rect.left = (int) - maxRadius;
        rect.top = (int) -scale18;
        rect.right = (int) (41.33f * scale+ titleRect.width());
        rect.bottom = (int) Math.max(8.67f*scale, maxRadius);
        
        //旋转缩放矩阵
        matrix.setScale(2,2);
        rectMatrix.setScale(-1,1);
    }
    
    private void initPaint(){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    private void initTextPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(textSize);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setColor(0x88000000);
        mTextPaint.setAntiAlias(true);
        mTextPaint.getTextBounds(tag.getTitle(),0,tag.getTitle().length(),titleRect);
    }
    
    private void initPath(){
        path = new Path();
    }
    
    public void draw(Canvas canvas) {
        // This save is not restored inside draw; the caller's restoreToCount pops it together with
        // the caller's own save.
        canvas.save();
        if (!isRight) {
            canvas.scale(1,1);
        }
        int restoreTo = canvas.save();
        canvas.concat(matrix);
        //执行矩阵变换
        canvas.restoreToCount(restoreTo);
//        画图
        mPaint.setColor(0xAA87AB95);
        
        int height = (int) (16*scale);
        int width = (int) (20*scale + titleRect.width());

        if (isRight) {
            // At scale 2 (height 32) the right-facing dot is centred at (-10, 16) and the
            // left-facing one below at (7, 16); the rings are drawn outer tint, then white, then
            // green.
            canvas.drawCircle(0 - maxRadius/2 - 5, 0 + height/2,maxRadius,mPaint);//向右画
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(0 - maxRadius/2 - 5, 0 + height/2,midRadius,mPaint);
            mPaint.setColor(0xff42bd56);
            canvas.drawCircle(0 - maxRadius/2 - 5, 0 + height/2,minRadius,mPaint);
        }
        else {
            canvas.drawCircle(0 +maxRadius+ -3, 0 + height/2,maxRadius,mPaint);//向左画
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(0 + maxRadius - 3, 0 + height/2,midRadius,mPaint);
            mPaint.setColor(0xff42bd56);
            canvas.drawCircle(0 + maxRadius - 3, 0 + height/2,minRadius,mPaint);
        }
        // These factors stretch the bitmap to exactly height by width; a 40 px high bitmap at
        // scale 2 gets zoomHeight 32/40 = 0.8.
        float zoomHeight = height/(float)rawHeight;
        float zoomWidth = width/(float)rawWidth;
        if (!isRight){
            matrix.reset();
            matrix.setRotate(180,-100,height/2+0);
            // The negative x scale mirrors the bitmap so it extends leftward from the origin.
            matrix.setScale(-zoomWidth,zoomHeight);
        }else
            matrix.setScale(zoomWidth,zoomHeight);

        canvas.drawBitmap(mBmp,matrix,mPaint);
        mTextPaint.setColor(Color.WHITE);
//        文字框, 在左边画就to right
        float baseline = titleRect.height() - mTextPaint.ascent() / 2 - (height-titleRect.height()) / 2;
        // Left-facing text is shifted by its own width so that it ends textX to the left of the
        // origin.
        canvas.drawText(tag.getTitle(),isRight?textX:-textX-titleRect.width() ,baseline,mTextPaint);
    }
    
    public int getX(){
        return tag.getX();
    }
    
    public int getY(){
        return tag.getY();
    }
    
    public void getRect(RectF rect){
        rect.set(this.rect);
        // Mirrors the rect across x = 0 for left-facing tags, so left -10 and right 142 become
        // -142 and 10.
        if (!isRight)
            rectMatrix.mapRect(rect);
    }
    
    public Tag getTag(){
        return tag;
    }

    public void setRight(boolean isRight) {
        this.isRight = isRight;
    }

    @Override
    public String toString() {
        return tag.toString();
    }

    public static void setStatus(int status) {
        DrawTag.status = status%7;
    }
}
