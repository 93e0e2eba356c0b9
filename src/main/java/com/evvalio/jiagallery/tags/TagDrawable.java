/*
 * Wraps the image drawable and paints tag markers over it. Each tag's position is a percentage of
 * the intrinsic size, mapped through the transform of the innermost forwarding drawable so that
 * markers follow the image. onClick repeats that mapping to hit-test a tap. As an AnimationTag
 * observer it invalidates itself on each frame while tags are shown.
 */
package com.evvalio.jiagallery.tags;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ForwardingDrawable;
import com.selsavex.android.data.entity.designcase.detail.Tag;

import java.util.Observable;
import java.util.Observer;

public class TagDrawable extends ForwardingDrawable implements Observer {

    private DrawTag[] tags;
    final private Resources resources;
    private ForwardingDrawable lastDrawable;
    private Matrix matrix = new Matrix();
    private boolean isShowTags = true;
    private Matrix invertMatrix = new Matrix();

    public TagDrawable(Drawable drawable, Tag[] tags, Resources resources) {
        super(drawable);
        this.resources = resources;
        if (tags != null && tags.length >0) {
            this.tags = new DrawTag[tags.length];
            for (int i = 0; i < tags.length; i++) {
                this.tags[i] = new DrawTag(tags[i], this.resources);
            }
        }

        // A null drawable leaves lastDrawable null, which draw and onClick check; a non-null
        // drawable that is not a ForwardingDrawable fails the cast.
        Drawable last = drawable;
        while(last instanceof ForwardingDrawable && last.getCurrent() instanceof ForwardingDrawable) {
            last = last.getCurrent();
        }
        lastDrawable = (ForwardingDrawable) last;
    }

    public void setTags(Tag[] tags){
        if(tags==null || tags.length==0) {
            this.tags = null;
            this.invalidateSelf();
            return;
        }
        this.tags = new DrawTag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            this.tags[i] = new DrawTag(tags[i], resources);
        }
        this.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The image is always drawn; tags are skipped when hidden, when the size is unknown or
        // when there are none.
        super.draw(canvas);
        if(!isShowTags)
            return;
        int width = getIntrinsicWidth();
        int height = getIntrinsicHeight();
        if (width <= 0 || height <= 0 || tags == null || tags.length == 0) {
            return;
        }

        if(lastDrawable != null) {
            matrix.reset();
            //             获取上一个 Drawable 边界变化
            //             获取drawable的变化矩阵
            lastDrawable.getTransform(matrix);
        }
        for (DrawTag tag : tags) {
            int wp = tag.getX();
            int hp = tag.getY();
            // Only the first pair holds the anchor; x = 25 on an 800 px wide image gives
            // 25*800/100 = 200 before mapping.
            float[] colors = new float[9];
            colors[0] = wp*width/100;
            colors[1] = hp*height/100;
            matrix.mapPoints(colors);
            RectF rect = new RectF();
            tag.getRect(rect);
            float f = colors[0]+rect.right;
            // A tag whose hit area would pass the right edge turns left-facing. Nothing here turns
            // it back, so it stays that way until setTags rebuilds the DrawTags.
            if (f>getBounds().width()){
                tag.setRight(false);
            }
            // Restoring to this count also pops the extra save that DrawTag.draw leaves open.
            final int saveCount = canvas.save();
            canvas.translate(colors[0], colors[1]);
            tag.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }


    /**
     * Expects x and y in drawable coordinates, as JiaTagDraweeView maps them; returns the first
     * tag in array order whose hit area holds the point, or null.
     */
    public Tag onClick(float x,float y){
        int width = getIntrinsicWidth();
        int height = getIntrinsicHeight();
        if (width <= 0 || height <= 0 || tags == null || tags.length == 0) {
            return null;
        }

        if(lastDrawable != null) {
            //             获取上一个 Drawable 边界变化
            //             获取drawable的变化矩阵
            lastDrawable.getTransform(matrix);
        }
        for (DrawTag tag : tags) {
            int wp = tag.getX();
            int hp = tag.getY();
            float[] colors = new float[9];
            colors[0] = wp*width/100;
            colors[1] = hp*height/100;
            matrix.mapPoints(colors);
            RectF rect = new RectF();
            tag.getRect(rect);
            // The tap's offset from the anchor, truncated to whole pixels, is tested against the
            // tag's anchor-relative rect.
            if (rect.contains((int) (x - colors[0]), (int) (y - colors[1]))) {
                return tag.getTag();
            }
        }
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each AnimationTag frame triggers a redraw, which is skipped when there are no tags.
        if(tags == null || tags.length <= 0){
            return;
        }
        //刷新 动画脉冲
        invalidateSelf();
    }

    public void setShowTags(boolean showTags) {
        this.isShowTags = showTags;
        // Showing registers with the shared clock, which starts the clock if it is idle; hiding
        // unregisters, which stops the clock once no observers remain.
        if(isShowTags)
            AnimationTag.getInstance().addObserver(this);
        else
            AnimationTag.getInstance().deleteObserver(this);
        invalidateSelf();
    }

    public boolean isShowTags(){
        return isShowTags;
    }
}
