/*
 * Keeps one Matrix that maps the fitted photo into the view, driven by a scale detector and a
 * gesture detector that both see every touch passed to onTouch. Pinches go through onScaleBy,
 * double taps through setScale, and drags through onDrag. Each change then runs checkMatrixBounds,
 * which shifts the matrix back so the photo stays centred or flush with the view's edges and
 * records in mScrollEdge which horizontal edge it rests on. onDrag reads mScrollEdge to let the
 * parent take over the gesture. update must supply the image size first: until then getDisplayRect
 * is null and no bounds check runs.
 */
package com.evvalio.jlib.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

/**
 * The zoom and pan of a photo drawee view: pinch or double tap zooms between the minimum and
 * the maximum scale, a drag pans the zoomed photo within its bounds, taps and long presses go to
 * the listeners. The view draws through getDrawMatrix().
 */
public class Attacher implements View.OnTouchListener {

    /**
     * A double tap cycles through these: with the defaults 1 goes to 1.75, then to 3, then back to
     * 1.
     */
    public static final float DEFAULT_MAX_SCALE = 3.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MIN_SCALE = 1.0f;

    /**
     * Which horizontal edge of the view the photo rests on, as set by checkMatrixBounds; EDGE_BOTH
     * means the photo is no wider than the view.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * A weak reference, so the attacher does not keep the view alive; each use checks it for null.
     */
    private final WeakReference<DraweeView<GenericDraweeHierarchy>> mDraweeView;
    /**
     * Starts as the identity, which is the photo as FIT_CENTER places it; getDrawMatrix hands out
     * this same instance, so callers see every later change.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Reused by every getDisplayRect call, so a caller that keeps the returned rect must copy it.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetectorCompat mGestureDetector;

    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    /**
     * -1 means no size has been given yet; getDisplayRect returns null only while both are -1.
     */
    private int mImageInfoWidth = -1;
    private int mImageInfoHeight = -1;
    private int mScrollEdge = EDGE_BOTH;
    private boolean mAllowParentInterceptOnEdge = true;
    /**
     * True from onScaleBegin to onScaleEnd, while onDrag ignores scrolls so a pinch does not also
     * pan.
     */
    private boolean mScaling;

    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private View.OnLongClickListener mLongClickListener;
    private OnScaleChangeListener mScaleChangeListener;

    public Attacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        mDraweeView = new WeakReference<>(draweeView);
        // Scale 1 in the matrix therefore means the photo fitted and centred by the hierarchy.
        draweeView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        draweeView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(draweeView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mScaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor is dropped here so that it never reaches the matrix.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                onScaleBy(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                mScaling = false;
            }
        });
        mGestureDetector = new GestureDetectorCompat(draweeView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouch report the gesture as handled, so the view
                // keeps getting the rest of it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distance is the previous point minus the current one, so it is
                // negated: a finger moving 10 px right gives distanceX -10 and moves the photo by
                // +10.
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                DraweeView<GenericDraweeHierarchy> view = getDraweeView();
                if (mLongClickListener != null && view != null) {
                    mLongClickListener.onLongClick(view);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                DraweeView<GenericDraweeHierarchy> view = getDraweeView();
                if (view == null) {
                    return false;
                }
                if (mPhotoTapListener != null) {
                    final RectF displayRect = getDisplayRect();
                    if (displayRect != null && displayRect.contains(e.getX(), e.getY())) {
                        // The tap is given as a fraction of the shown photo: with left 100, width
                        // 400 and a tap at x 300, xResult is (300 - 100) / 400 = 0.5.
                        float xResult = (e.getX() - displayRect.left) / displayRect.width();
                        float yResult = (e.getY() - displayRect.top) / displayRect.height();
                        mPhotoTapListener.onPhotoTap(view, xResult, yResult);
                        return true;
                    }
                }
                // Reached for a tap beside the photo, or for any tap when there is no photo
                // listener.
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(view, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float x = e.getX();
                float y = e.getY();
                // setScale replaces the whole matrix, so each step drops any pan and zooms about
                // the tap point before the bounds check.
                if (scale < mMidScale) {
                    setScale(mMidScale, x, y);
                } else if (scale >= mMidScale && scale < mMaxScale) {
                    setScale(mMaxScale, x, y);
                } else {
                    setScale(mMinScale, x, y);
                }
                return true;
            }
        });
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return mDraweeView.get();
    }

    public Matrix getDrawMatrix() {
        return mMatrix;
    }

    /**
     * The photo's shown rectangle in the view, or null before its size is known.
     */
    public RectF getDisplayRect() {
        DraweeView<GenericDraweeHierarchy> draweeView = getDraweeView();
        if (draweeView == null || (mImageInfoWidth == -1 && mImageInfoHeight == -1)) {
            return null;
        }
        // The hierarchy fills the rect with the image's fitted bounds, and mapRect then applies
        // the zoom and pan, giving view coordinates.
        mDisplayRect.set(0.0f, 0.0f, mImageInfoWidth, mImageInfoHeight);
        draweeView.getHierarchy().getActualImageBounds(mDisplayRect);
        mMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * The photo's size is known (its final image is set): the zoom starts over.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageInfoWidth = imageInfoWidth;
        mImageInfoHeight = imageInfoHeight;
        // Any zoom or pan from an earlier image is dropped.
        resetMatrix();
    }

    public void resetMatrix() {
        mMatrix.reset();
        // With the size now known this check centres the photo; it does nothing and returns false
        // while the size is unknown.
        checkMatrixBounds();
        invalidate();
    }

    public float getScale() {
        // The scale is the length of the matrix's transformed x axis, sqrt(scaleX² + skewY²); with
        // no rotation it equals MSCALE_X, for example 2 and 0 give 2.
        mMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public float getMinimumScale() {
        return mMinScale;
    }

    public float getMediumScale() {
        return mMidScale;
    }

    public float getMaximumScale() {
        return mMaxScale;
    }

    /**
     * Callers keep min ≤ mid ≤ max; the double-tap cycle and the clamp in onScaleBy rely on that
     * order, and these setters do not check it.
     */
    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        mMidScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = maximumScale;
    }

    /**
     * Zooms to scale about the view's centre; a scale outside the minimum and maximum is ignored.
     */
    public void setScale(float scale) {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view != null) {
            setScale(scale, view.getWidth() / 2f, view.getHeight() / 2f);
        }
    }

    public void setScale(float scale, float focalX, float focalY) {
        if (scale < mMinScale || scale > mMaxScale) {
            return;
        }
        // The new matrix holds only this scale about the focal point; any earlier pan is dropped.
        mMatrix.setScale(scale, scale, focalX, focalY);
        checkMatrixAndInvalidate();
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        mAllowParentInterceptOnEdge = allow;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        mScaleChangeListener = listener;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return mPhotoTapListener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return mViewTapListener;
    }

    private void onScaleBy(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Goes on unless the photo is already at the maximum and zooming in, or already at the
        // minimum and zooming out.
        if ((scale < mMaxScale || scaleFactor < 1f) && (scale > mMinScale || scaleFactor > 1f)) {
            // The zoom is clamped to the range: at scale 2.5 a factor of 1.5 would give 3.75, so
            // the target is 3 and the applied factor is 3 / 2.5 = 1.2.
            float target = Math.max(mMinScale, Math.min(mMaxScale, scale * scaleFactor));
            float factor = target / scale;
            if (mScaleChangeListener != null) {
                // The listener gets the clamped factor, before the matrix changes.
                mScaleChangeListener.onScaleChange(factor, focusX, focusY);
            }
            mMatrix.postScale(factor, factor, focusX, focusY);
            checkMatrixAndInvalidate();
        }
    }

    private void onDrag(float dx, float dy) {
        DraweeView<GenericDraweeHierarchy> draweeView = getDraweeView();
        if (draweeView == null || mScaling) {
            return;
        }
        // The bounds check can pull this move back and sets mScrollEdge for the test below.
        mMatrix.postTranslate(dx, dy);
        checkMatrixAndInvalidate();
        ViewParent parent = draweeView.getParent();
        if (parent == null) {
            return;
        }
        // At an edge a further drag that way belongs to the parent (a pager turns the page).
        if (mAllowParentInterceptOnEdge && !mScaling) {
            // At the left edge only a rightward move of at least one pixel hands the touch back to
            // the parent, and at the right edge only a leftward one; smaller moves keep it.
            if (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f) || (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        } else {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void checkMatrixAndInvalidate() {
        // Redraws only when the check ran, that is when the view is still there and the size is
        // known.
        if (checkMatrixBounds()) {
            invalidate();
        }
    }

    private void invalidate() {
        DraweeView<GenericDraweeHierarchy> draweeView = getDraweeView();
        if (draweeView != null) {
            draweeView.invalidate();
        }
    }

    /**
     * Keeps the photo centred where it is smaller than the view and its edges at the view's
     * edges where it is larger.
     */
    private boolean checkMatrixBounds() {
        DraweeView<GenericDraweeHierarchy> draweeView = getDraweeView();
        RectF rect = getDisplayRect();
        if (draweeView == null || rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0.0f;
        float deltaY = 0.0f;
        int viewHeight = draweeView.getHeight() - draweeView.getPaddingTop() - draweeView.getPaddingBottom();
        // A photo no taller than the view is centred: a height of 400 in a 1000 px view with top
        // 250 gives deltaY = 300 - 250 = 50; a taller one is only pulled back to close a gap at
        // the top or bottom.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = draweeView.getWidth() - draweeView.getPaddingLeft() - draweeView.getPaddingRight();
        // The same rule across, and it also records which edge the photo now touches for onDrag.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            mScrollEdge = EDGE_LEFT;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }
        mMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        ViewParent parent = v.getParent();
        switch (action) {
            // The parent is asked not to intercept from the start of each gesture; onDrag hands
            // the touch back at an edge and up or cancel hands it back here.
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // Snaps back to the minimum if the scale is somehow below it when the finger
                // lifts.
                if (getScale() < mMinScale) {
                    setScale(mMinScale);
                }
                break;
            default:
                break;
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        // The |= runs the gesture detector even when the scale detector handled the event, so both
        // see every event.
        handled |= mGestureDetector.onTouchEvent(event);
        return handled;
    }
}
