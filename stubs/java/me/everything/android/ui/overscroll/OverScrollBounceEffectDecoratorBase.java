// Stand-in for overscroll-decor (me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase):
// when the view is dragged past its start or end, it follows the finger (at a third of the distance) by
// translation and springs back on release, telling the update listener each offset.
package me.everything.android.ui.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public abstract class OverScrollBounceEffectDecoratorBase implements IOverScrollDecor, View.OnTouchListener {

    protected static final float DRAG_RATIO = 3f;
    protected static final long BOUNCE_BACK_DURATION = 200;

    protected final IOverScrollDecoratorAdapter mViewAdapter;
    private final boolean mHorizontal;
    private IOverScrollUpdateListener mUpdateListener;
    private int mState = IOverScrollState.STATE_IDLE;
    private float mLastPosition;
    private boolean mHasLast;
    private float mOffset;
    private ValueAnimator mBounceBack;

    protected OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter viewAdapter, boolean horizontal) {
        mViewAdapter = viewAdapter;
        mHorizontal = horizontal;
        getView().setOnTouchListener(this);
        getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public View getView() {
        return mViewAdapter.getView();
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        mUpdateListener = listener;
    }

    @Override
    public void detach() {
        getView().setOnTouchListener(null);
        getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public int getCurrentState() {
        return mState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float position = mHorizontal ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastPosition = position;
                mHasLast = true;
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (!mHasLast) {
                    mLastPosition = position;
                    mHasLast = true;
                    return false;
                }
                float delta = position - mLastPosition;
                mLastPosition = position;
                if (mState == IOverScrollState.STATE_IDLE || mState == IOverScrollState.STATE_BOUNCE_BACK) {
                    if (delta > 0 && mViewAdapter.isInAbsoluteStart()) {
                        startDrag(IOverScrollState.STATE_DRAG_START_SIDE);
                    } else if (delta < 0 && mViewAdapter.isInAbsoluteEnd()) {
                        startDrag(IOverScrollState.STATE_DRAG_END_SIDE);
                    } else {
                        return false;
                    }
                }
                // Every move is divided by DRAG_RATIO here, whether away from the edge or back
                // toward it; the library divides moves back toward the edge by 1, so 30 px back
                // removes 30 px of offset there but only 10 px here.
                float offset = mOffset + delta / DRAG_RATIO;
                boolean crossed = (mState == IOverScrollState.STATE_DRAG_START_SIDE && offset <= 0)
                        || (mState == IOverScrollState.STATE_DRAG_END_SIDE && offset >= 0);
                if (crossed) {
                    // Back past the edge: the view scrolls normally again.
                    setOffset(0);
                    mState = IOverScrollState.STATE_IDLE;
                    notifyUpdate();
                    return false;
                }
                setOffset(offset);
                notifyUpdate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHasLast = false;
                if (mState == IOverScrollState.STATE_DRAG_START_SIDE || mState == IOverScrollState.STATE_DRAG_END_SIDE) {
                    bounceBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(int state) {
        if (mBounceBack != null) {
            mBounceBack.cancel();
        }
        mState = state;
    }

    private void bounceBack() {
        mState = IOverScrollState.STATE_BOUNCE_BACK;
        notifyUpdate();
        mBounceBack = ValueAnimator.ofFloat(mOffset, 0f);
        // The bounce-back lasts a fixed 200 ms here; the library scales its duration with the
        // offset, from 200 up to 800 ms.
        mBounceBack.setDuration(BOUNCE_BACK_DURATION);
        mBounceBack.setInterpolator(new DecelerateInterpolator());
        mBounceBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                notifyUpdate();
            }
        });
        mBounceBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mState == IOverScrollState.STATE_BOUNCE_BACK) {
                    setOffset(0);
                    mState = IOverScrollState.STATE_IDLE;
                    notifyUpdate();
                }
            }
        });
        mBounceBack.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (mHorizontal) {
            getView().setTranslationX(offset);
        } else {
            getView().setTranslationY(offset);
        }
    }

    private void notifyUpdate() {
        if (mUpdateListener != null) {
            mUpdateListener.onOverScrollUpdate(this, mState, mOffset);
        }
    }
}
