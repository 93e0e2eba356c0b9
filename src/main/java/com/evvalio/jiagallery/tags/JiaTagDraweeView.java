/*
 * Image view that overlays clickable tags on the loaded picture. setTags uses reflection to reach
 * into the drawee hierarchy and swaps the actual-image layer for a TagDrawable that wraps it, so
 * tags are drawn under the image's own scale type. Taps go through dispatchTouchEvent to a
 * GestureDetector. Its single-tap handler maps the tap into drawable coordinates and asks the
 * TagDrawable which tag was hit, if any. Detaching from the window unregisters the TagDrawable
 * from the shared animation clock.
 */
package com.evvalio.jiagallery.tags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.DrawableUtils;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.DraweeView;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.lang.reflect.Field;

public class JiaTagDraweeView extends JiaSimpleDraweeView {

    private Drawable mActualDrawable;
    private TagDrawable tagDrawable;
    private GestureDetector gestureDetector;
    protected OnTagClickListener listener;
    private Matrix matrix = new Matrix();
    

    public JiaTagDraweeView(Context context) {
        super(context);
        init();
    }

    public JiaTagDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JiaTagDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public JiaTagDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }
    
    
    private void init(){
        gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener(){
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {

                        // Both drawables are assigned only in setTags, so taps before it are
                        // ignored.
                        if(mActualDrawable == null)
                            return false;
                        if(!tagDrawable.isShowTags())
                            return false;
                        // These are the image bounds after the drawable's own transform, then
                        // mapped by the view transform into view coordinates; taps outside the
                        // picture skip the tag lookup.
                        RectF bounds = new RectF();
                        ((ForwardingDrawable)mActualDrawable).getTransformedBounds(bounds);
                        
                        Matrix matrix = new Matrix();
                        //获取缩放平移变化 后的边界
                        getTransform(matrix);
                        matrix.mapRect(bounds);
                        if(bounds.contains(e.getX(),e.getY())){
                            float[] matrixValue = new float[2];
                            matrixValue[0] = e.getX();
                            matrixValue[1] = e.getY();
                            Matrix mat = new Matrix();
                            // The inverse maps the tap back from view space into the drawable
                            // space in which TagDrawable.onClick measures tags.
                            matrix.invert(mat);
                            mat.mapPoints(matrixValue);
                            mat.reset();
                            Tag tag = tagDrawable.onClick(matrixValue[0], matrixValue[1]);
                            if(tag != null) {
                                onTagClick(tag);
                                return true;
                            }
                            
                        }
                        
                        return super.onSingleTapUp(e);
                    }
                });
    }
    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector first; when a tap lands on a tag the detector reports
        // it handled, and the view's normal dispatch never sees that event.
        boolean handled = gestureDetector.onTouchEvent(ev);
        return handled || super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Refreshes the matrix field from the current transform before each draw.
        getTransform(matrix);
        super.onDraw(canvas);
    }
    @Override
    protected void onAttachedToWindow() {
        
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops this view's tag drawable from receiving pulse frames; AnimationTag halts its loop
        // once no observers remain.
        AnimationTag.getInstance().deleteObserver(tagDrawable);
    }
    public void setTags(Tag[] tags){
        if(getController() == null){
            throw new NullPointerException("please set Controller or url first!");
        }
        try {
            // Walks DraweeView.mDraweeHolder, DraweeHolder.mHierarchy, the actual-image index, the
            // fade drawable and its mLayers array; a missing or inaccessible field is only logged
            // and leaves the tags unset.
            Field hide_field = DraweeView.class.getDeclaredField("mDraweeHolder");
            hide_field.setAccessible(true);
            DraweeHolder draweeHolder = (DraweeHolder) hide_field.get(this);
            hide_field = com.facebook.drawee.view.DraweeHolder.class
                    .getDeclaredField("mHierarchy");
            hide_field.setAccessible(true);
            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) hide_field.get(draweeHolder);
            hide_field = GenericDraweeHierarchy.class
                    .getDeclaredField("ACTUAL_IMAGE_INDEX");
            hide_field.setAccessible(true);
            int index = hide_field.getInt(hierarchy);
            hide_field = GenericDraweeHierarchy.class
                    .getDeclaredField("mFadeDrawable");
            hide_field.setAccessible(true);
            FadeDrawable fadeDrawable = (FadeDrawable) hide_field.get(hierarchy);
            hide_field = FadeDrawable.class
                    .getDeclaredField("mLayers");
            hide_field.setAccessible(true);
            Drawable[] ds = (Drawable[]) hide_field.get(fadeDrawable);
            // mLayers is the fade drawable's own array, so writing ds[index] below changes what it
            // draws.
            Drawable drawable = ds[index];
            mActualDrawable = ds[index];
            // Descends to the innermost forwarding drawable, whose transformed bounds the tap test
            // uses.
            while(mActualDrawable instanceof ForwardingDrawable && mActualDrawable.getCurrent() instanceof ForwardingDrawable){
                mActualDrawable = mActualDrawable.getCurrent();
            }
            // On a repeat call the layer is already a TagDrawable, so it is reused rather than
            // wrapped again.
            if(drawable instanceof  TagDrawable){
                tagDrawable = (TagDrawable) drawable;
            }else {
                tagDrawable = new TagDrawable(drawable,tags,getResources());
                ds[index] = tagDrawable;
                // Routes the new layer's invalidations through the fade drawable so that pulse
                // redraws reach the view.
                DrawableUtils.setCallbacks(tagDrawable,fadeDrawable,fadeDrawable);
            }
            // This does not register with AnimationTag; pulses begin only after
            // setIsShowTags(true).
            tagDrawable.setTags(tags);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The default is the identity, so taps are compared in raw view coordinates; an override
     * supplies a view transform that both the tap mapping and onDraw use.
     */
    protected void getTransform(Matrix matrix){
        matrix.reset();
    }
    /**
     * A tap hit the tag; nothing more happens here.
     */
    protected void onTagClick(Tag tag){
    }
    public void setIsShowTags(boolean isShowTags){
        // Does nothing before setTags has created the tag drawable.
        if(tagDrawable!=null)
            tagDrawable.setShowTags(isShowTags);
    }
    public boolean isShowTags(){
        if(tagDrawable == null)
            return false;
        return tagDrawable.isShowTags();
    }
    public interface OnTagClickListener{
        public void onClick(Context context,Tag tag);
    }
}
