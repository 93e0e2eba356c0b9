/*
 * Lays out one content view and any number of edge drawers, and moves each drawer by a visible
 * fraction kept in its LayoutParams. openDrawer and closeDrawer lead to moveDrawer, which runs an
 * animator or jumps straight to the target. Each step goes through setDrawerOffset, which stores
 * the fraction, tells the listeners and asks for a new layout, and onLayout turns the fraction
 * into a position. finishMove then sets the open flag and reports opened or closed. The same
 * fractions set the scrim's strength in drawChild and decide whether touches and the back key
 * close the drawers.
 */
package com.evvalio.jiagallery.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawer layout whose drawers may also slide in from the top or the bottom. The first child
 * without a layout_gravity is the content; each child with layout_gravity top, bottom, left,
 * right, start or end is a drawer that slides in from that edge over a dimmed content. A tap on
 * the dimmed content closes the open drawers (unless locked open); the back key closes them
 * too. Drawers open and close from code (openDrawer/closeDrawer), not by swiping.
 * Listeners are DrawerLayout.DrawerListener, so the same listener serves both layouts.
 */
public class VerticalDrawerLayout extends ViewGroup {

    /**
     * These reuse DrawerLayout's values, so the constants of either class can be passed to this
     * one.
     */
    public static final int LOCK_MODE_UNLOCKED = DrawerLayout.LOCK_MODE_UNLOCKED;
    public static final int LOCK_MODE_LOCKED_CLOSED = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    public static final int LOCK_MODE_LOCKED_OPEN = DrawerLayout.LOCK_MODE_LOCKED_OPEN;
    public static final int LOCK_MODE_UNDEFINED = DrawerLayout.LOCK_MODE_UNDEFINED;

    public static final int STATE_IDLE = DrawerLayout.STATE_IDLE;
    public static final int STATE_DRAGGING = DrawerLayout.STATE_DRAGGING;
    public static final int STATE_SETTLING = DrawerLayout.STATE_SETTLING;

    /**
     * drawChild scales the top byte (alpha) of this colour by how far the drawers are out; the low
     * bytes are the colour.
     */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    /**
     * Milliseconds for every animated move, whether it starts from closed or from halfway.
     */
    private static final int ANIMATION_DURATION = 250;
    /**
     * The only attribute read from a child's XML layout params besides the margin ones.
     */
    private static final int[] LAYOUT_ATTRS = new int[]{android.R.attr.layout_gravity};

    private final Paint mScrimPaint = new Paint();
    private final List<DrawerLayout.DrawerListener> mListeners = new ArrayList<>();
    /**
     * Kept apart from the list so that setDrawerListener replaces only its own listener.
     */
    private DrawerLayout.DrawerListener mListener;
    private int mScrimColor = DEFAULT_SCRIM_COLOR;
    /**
     * LOCK_MODE_UNDEFINED on an edge means that edge falls back to mLockMode in getDrawerLockMode.
     */
    private int mLockModeTop = LOCK_MODE_UNDEFINED;
    private int mLockModeBottom = LOCK_MODE_UNDEFINED;
    private int mLockModeLeft = LOCK_MODE_UNDEFINED;
    private int mLockModeRight = LOCK_MODE_UNDEFINED;
    private int mLockMode = LOCK_MODE_UNLOCKED;
    private int mDrawerState = STATE_IDLE;
    /**
     * Set by a down press on the dimmed content and cleared on up or cancel; while true, this
     * layout takes the whole gesture.
     */
    private boolean mTapOnScrim;

    public VerticalDrawerLayout(Context context) {
        this(context, null);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        // Focusable so the layout itself can hold focus, which is when its onKeyDown and onKeyUp
        // get the back key.
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    ///////////////////////////////////////////////////////////////////////////
    // listeners, lock modes
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Replaces the listener set before (null removes it); listeners added with
     * addDrawerListener stay.
     */
    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        if (mListener != null) {
            // Uses remove and not a clear, so listeners added with addDrawerListener are not
            // affected.
            mListeners.remove(mListener);
        }
        if (listener != null) {
            mListeners.add(listener);
        }
        mListener = listener;
    }

    public void addDrawerListener(DrawerLayout.DrawerListener listener) {
        // Null and a listener that is already in the list are both ignored, so each listener is
        // called once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDrawerListener(DrawerLayout.DrawerListener listener) {
        mListeners.remove(listener);
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    /**
     * The lock mode of every drawer (a drawer's own mode, set with a gravity, goes first).
     */
    public void setDrawerLockMode(int lockMode) {
        mLockMode = lockMode;
        // Clearing the per-edge modes makes this global mode apply to every edge; for example,
        // LOCKED_OPEN then opens every drawer.
        mLockModeTop = mLockModeBottom = mLockModeLeft = mLockModeRight = LOCK_MODE_UNDEFINED;
        applyLockMode(lockMode, null);
    }

    public void setDrawerLockMode(int lockMode, int edgeGravity) {
        // edgeOf resolves start and end to left or right and checks the vertical bits first, so
        // TOP|LEFT counts as the top edge. A gravity that maps to no edge returns without storing
        // anything.
        switch (edgeOf(edgeGravity)) {
            case Gravity.TOP:
                mLockModeTop = lockMode;
                break;
            case Gravity.BOTTOM:
                mLockModeBottom = lockMode;
                break;
            case Gravity.LEFT:
                mLockModeLeft = lockMode;
                break;
            case Gravity.RIGHT:
                mLockModeRight = lockMode;
                break;
            default:
                return;
        }
        applyLockMode(lockMode, findDrawerWithGravity(edgeOf(edgeGravity)));
    }

    public void setDrawerLockMode(int lockMode, View drawerView) {
        setDrawerLockMode(lockMode, ((LayoutParams) drawerView.getLayoutParams()).gravity);
    }

    public int getDrawerLockMode(int edgeGravity) {
        int mode;
        switch (edgeOf(edgeGravity)) {
            case Gravity.TOP:
                mode = mLockModeTop;
                break;
            case Gravity.BOTTOM:
                mode = mLockModeBottom;
                break;
            case Gravity.LEFT:
                mode = mLockModeLeft;
                break;
            case Gravity.RIGHT:
                mode = mLockModeRight;
                break;
            default:
                mode = LOCK_MODE_UNDEFINED;
        }
        // Example: with the top edge undefined and the global mode LOCKED_CLOSED, the top drawer
        // reports LOCKED_CLOSED.
        return mode != LOCK_MODE_UNDEFINED ? mode : mLockMode;
    }

    public int getDrawerLockMode(View drawerView) {
        return getDrawerLockMode(((LayoutParams) drawerView.getLayoutParams()).gravity);
    }

    private void applyLockMode(int lockMode, View onlyDrawer) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDrawerView(child) || (onlyDrawer != null && child != onlyDrawer)) {
                continue;
            }
            // Locked modes move the drawer there with animation; UNLOCKED and any other mode leave
            // it where it is.
            if (lockMode == LOCK_MODE_LOCKED_OPEN) {
                openDrawer(child, true);
            } else if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
                closeDrawer(child, true);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // open and close
    ///////////////////////////////////////////////////////////////////////////

    public void openDrawer(int gravity) {
        openDrawer(gravity, true);
    }

    public void openDrawer(int gravity, boolean animate) {
        // The gravity must resolve to exactly one edge, as findDrawerWithGravity compares whole
        // values; START becomes LEFT in a left-to-right layout.
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        openDrawer(drawer, animate);
    }

    public void openDrawer(View drawerView) {
        openDrawer(drawerView, true);
    }

    public void openDrawer(final View drawerView, boolean animate) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        // 1 is the fully open fraction; a partly open drawer carries on from where it is.
        moveDrawer(drawerView, 1f, animate);
    }

    public void closeDrawer(int gravity) {
        closeDrawer(gravity, true);
    }

    public void closeDrawer(int gravity, boolean animate) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        closeDrawer(drawer, animate);
    }

    public void closeDrawer(View drawerView) {
        closeDrawer(drawerView, true);
    }

    public void closeDrawer(View drawerView, boolean animate) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        moveDrawer(drawerView, 0f, animate);
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A drawer locked open stays out. A drawer that is already closed only goes through
            // finishMove again.
            if (isDrawerView(child) && getDrawerLockMode(child) != LOCK_MODE_LOCKED_OPEN) {
                closeDrawer(child, true);
            }
        }
    }

    /**
     * Whether the drawer of that edge is fully open.
     */
    public boolean isDrawerOpen(int drawerGravity) {
        View drawer = findDrawerWithGravity(drawerGravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    public boolean isDrawerOpen(View drawer) {
        // The flag changes only in finishMove, so a drawer still sliding in is not yet open.
        return ((LayoutParams) drawer.getLayoutParams()).open;
    }

    /**
     * Whether the drawer of that edge shows at all (open or moving).
     */
    public boolean isDrawerVisible(int drawerGravity) {
        View drawer = findDrawerWithGravity(drawerGravity);
        return drawer != null && isDrawerVisible(drawer);
    }

    public boolean isDrawerVisible(View drawer) {
        // True for any fraction above 0, including a drawer partway through opening or closing.
        return ((LayoutParams) drawer.getLayoutParams()).onScreen > 0f;
    }

    private void moveDrawer(final View drawerView, final float target, boolean animate) {
        final LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
        // Cancelling first keeps two animators from driving the same drawer; the old animator's
        // cancel flag stops its end handler from finishing a move that was replaced.
        if (lp.animator != null) {
            lp.animator.cancel();
            lp.animator = null;
        }
        // Even with nothing to move, finishMove runs so the open flag and the idle state match the
        // target.
        if (lp.onScreen == target) {
            finishMove(drawerView, target);
            return;
        }
        // A layout with no width yet has not been laid out, so the drawer jumps straight to the
        // target.
        if (!animate || getWidth() == 0) {
            setDrawerOffset(drawerView, target);
            finishMove(drawerView, target);
            return;
        }
        // Starts from the current fraction, so a reversal halfway covers half the distance in the
        // same 250 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(lp.onScreen, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setDrawerOffset(drawerView, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    lp.animator = null;
                    setDrawerOffset(drawerView, target);
                    finishMove(drawerView, target);
                }
            }
        });
        lp.animator = animator;
        // Listeners learn of the settling state before the first slide callback.
        updateDrawerState(STATE_SETTLING);
        animator.start();
    }

    private void finishMove(View drawerView, float target) {
        LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
        // Only the full fraction counts as open, so a jump to 0.5 would report closed.
        boolean open = target >= 1f;
        if (lp.open != open) {
            lp.open = open;
            // Iterates over a copy, so a listener may add or remove listeners inside its own
            // callback.
            for (DrawerLayout.DrawerListener listener : new ArrayList<>(mListeners)) {
                if (open) {
                    listener.onDrawerOpened(drawerView);
                } else {
                    listener.onDrawerClosed(drawerView);
                }
            }
            if (open) {
                // Focus moves into the drawer once it is fully open.
                drawerView.requestFocus();
            }
        }
        // The drawer state is one value for the whole layout, not one per drawer.
        updateDrawerState(STATE_IDLE);
    }

    private void setDrawerOffset(View drawerView, float offset) {
        LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
        if (lp.onScreen == offset) {
            return;
        }
        lp.onScreen = offset;
        // INVISIBLE rather than GONE keeps a closed drawer in measuring and layout, since both
        // passes skip only GONE children, while it is neither drawn nor touched.
        drawerView.setVisibility(offset > 0f ? View.VISIBLE : View.INVISIBLE);
        for (DrawerLayout.DrawerListener listener : new ArrayList<>(mListeners)) {
            listener.onDrawerSlide(drawerView, offset);
        }
        // onLayout works out the drawer's position from onScreen, so every change of the fraction
        // needs a new layout.
        requestLayout();
        invalidate();
    }

    private void updateDrawerState(int state) {
        if (mDrawerState != state) {
            mDrawerState = state;
            for (DrawerLayout.DrawerListener listener : new ArrayList<>(mListeners)) {
                listener.onDrawerStateChanged(state);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // children
    ///////////////////////////////////////////////////////////////////////////

    private int absoluteGravity(int gravity) {
        // Resolves START and END for the layout direction, and the mask drops every bit that is
        // not a horizontal or vertical gravity.
        return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this))
                & (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK);
    }

    private int drawerEdge(View child) {
        return edgeOf(((LayoutParams) child.getLayoutParams()).gravity);
    }

    private int edgeOf(int edgeGravity) {
        int gravity = absoluteGravity(edgeGravity);
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            return Gravity.TOP;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            return Gravity.BOTTOM;
        }
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            return Gravity.LEFT;
        }
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            return Gravity.RIGHT;
        }
        // NO_GRAVITY marks a child as content rather than a drawer.
        return Gravity.NO_GRAVITY;
    }

    boolean isDrawerView(View child) {
        return child != null && child.getLayoutParams() instanceof LayoutParams && drawerEdge(child) != Gravity.NO_GRAVITY;
    }

    View findDrawerWithGravity(int gravity) {
        // The resolved gravity must equal a drawer's single edge: TOP finds the top drawer, while
        // TOP|LEFT matches none and gives null.
        int edge = absoluteGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && drawerEdge(child) == edge) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (isDrawerView(child)) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A new drawer starts with a fraction of 0, so it starts invisible until it is opened.
            child.setVisibility(lp.onScreen > 0f ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the size of each spec as it is, whatever its mode, so this layout fills the space
        // it is offered.
        setMeasuredDimension(widthSize, heightSize);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!isDrawerView(child)) {
                // Content fills the layout less its margins, clamped at 0 so large margins cannot
                // give a negative size.
                int contentWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
                int contentHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
                child.measure(contentWidthSpec, contentHeightSpec);
            } else {
                // A drawer is sized from its own width and height within the full layout: a top
                // drawer with MATCH_PARENT width and WRAP_CONTENT height spans the width at its
                // natural height.
                int drawerWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                        lp.leftMargin + lp.rightMargin, lp.width);
                int drawerHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY),
                        lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(drawerWidthSpec, drawerHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (!isDrawerView(child)) {
                // Every child that is not a drawer is placed at its top and left margins.
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + childWidth, lp.topMargin + childHeight);
                continue;
            }
            int left;
            int top;
            switch (drawerEdge(child)) {
                case Gravity.TOP:
                    left = crossStart(lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK, width, childWidth, lp.leftMargin, lp.rightMargin, true);
                    // Slides down from above: with a height of 600, a fraction of 0 puts the top
                    // at -600 (hidden), 0.5 at -300 and 1 at 0.
                    top = -childHeight + (int) (childHeight * lp.onScreen);
                    break;
                case Gravity.BOTTOM:
                    left = crossStart(lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK, width, childWidth, lp.leftMargin, lp.rightMargin, true);
                    // Slides up from the bottom edge: with a height of 600, a layout height of
                    // 1000 and a fraction of 0.5, the top is at 1000 - 300 = 700.
                    top = height - (int) (childHeight * lp.onScreen);
                    break;
                case Gravity.LEFT:
                    left = -childWidth + (int) (childWidth * lp.onScreen);
                    top = crossStart(lp.gravity & Gravity.VERTICAL_GRAVITY_MASK, height, childHeight, lp.topMargin, lp.bottomMargin, false);
                    break;
                // Any other edge reaching here is RIGHT, as isDrawerView lets only the four edges
                // through.
                default:
                    left = width - (int) (childWidth * lp.onScreen);
                    top = crossStart(lp.gravity & Gravity.VERTICAL_GRAVITY_MASK, height, childHeight, lp.topMargin, lp.bottomMargin, false);
                    break;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
        }
    }

    /**
     * Places a drawer across its sliding direction: the end gravity keeps the end margin, the
     * centre gravity ignores margins, and anything else sits at the start margin.
     */
    private static int crossStart(int gravity, int size, int childSize, int startMargin, int endMargin, boolean horizontal) {
        int end = horizontal ? Gravity.RIGHT : Gravity.BOTTOM;
        int center = horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
        if (gravity == end) {
            return size - childSize - endMargin;
        }
        if (gravity == center) {
            return (size - childSize) / 2;
        }
        return startMargin;
    }

    /**
     * The most visible drawer sets the scrim strength, which is 0 when every drawer is closed.
     */
    private float maxOnScreen() {
        float max = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                max = Math.max(max, ((LayoutParams) child.getLayoutParams()).onScreen);
            }
        }
        return max;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The scrim is painted right after a content child, so drawers that come after it in child
        // order stay undimmed.
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child)) {
            float scrim = maxOnScreen();
            if (scrim > 0f) {
                int baseAlpha = (mScrimColor & 0xff000000) >>> 24;
                // Example: a base alpha of 200 with a drawer half out gives a scrim alpha of 100.
                int alpha = (int) (baseAlpha * scrim);
                mScrimPaint.setColor(alpha << 24 | (mScrimColor & 0xffffff));
                canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mScrimPaint);
            }
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // touch and keys
    ///////////////////////////////////////////////////////////////////////////

    private View findOpenDrawerUnder(float x, float y) {
        // Walks from the last child, which is drawn on top, so the drawer a touch would hit is
        // found first.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (isDrawerView(child) && isDrawerVisible(child)
                    && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch on the dimmed content while a drawer shows is this layout's own.
            mTapOnScrim = maxOnScreen() > 0f && findOpenDrawerUnder(ev.getX(), ev.getY()) == null;
        }
        // Returning true takes the rest of the gesture away from the children once the down press
        // landed on the scrim.
        return mTapOnScrim;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached for a down press that no child took, so the same scrim check is made
                // here.
                mTapOnScrim = maxOnScreen() > 0f && findOpenDrawerUnder(ev.getX(), ev.getY()) == null;
                return mTapOnScrim;
            case MotionEvent.ACTION_UP:
                // Closes only when the finger is also lifted off any visible drawer; closeDrawers
                // still skips drawers locked open.
                if (mTapOnScrim && findOpenDrawerUnder(ev.getX(), ev.getY()) == null) {
                    closeDrawers();
                }
                mTapOnScrim = false;
                // Up and cancel are always consumed, and each ends the scrim gesture.
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTapOnScrim = false;
                return true;
            default:
                return mTapOnScrim;
        }
    }

    private View findVisibleDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && isDrawerVisible(child)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && findVisibleDrawer() != null) {
            // Tracking the press marks the down so the matching up can be handled in onKeyUp.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View visibleDrawer = findVisibleDrawer();
            // Closes only when the first visible drawer's mode is UNLOCKED; a locked drawer stays
            // where it is.
            if (visibleDrawer != null && getDrawerLockMode(visibleDrawer) == LOCK_MODE_UNLOCKED) {
                closeDrawers();
            }
            // The back key is consumed while any drawer shows, even a locked one, so it goes no
            // further.
            return visibleDrawer != null;
        }
        return super.onKeyUp(keyCode, event);
    }

    ///////////////////////////////////////////////////////////////////////////
    // layout params
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default params carry no gravity, so a child added without params is content.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            // Copying this class's own params keeps the gravity; every other source starts as
            // content.
            return new LayoutParams((LayoutParams) p);
        }
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejects params of other classes, so addView converts them through generateLayoutParams.
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = Gravity.NO_GRAVITY;
        /**
         * Visible fraction from 0 (closed) to 1 (open), changed only by setDrawerOffset.
         */
        float onScreen;
        /**
         * Set only when a move finishes, so it stays false while the drawer slides.
         */
        boolean open;
        /**
         * The animator running this drawer's move, or null when it is still; moveDrawer cancels it
         * before starting another move.
         */
        ValueAnimator animator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray a = c.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
            // The gravity flags are read as one int; a child with none is content.
            this.gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            this(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Params from a plain source carry no gravity, so that child becomes content.
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
