/*
 * Slides a view vertically between open (translation 0) and closed (translation equal to the
 * view's height) and tracks which of four states it is in. open() and close() each set a
 * transitional state and post a FlingRunnable. The runnable reposts itself every animation frame
 * until its 200 ms run ends, then records the final state. Calls made while a run is in flight are
 * ignored, so only one runnable drives the view at a time.
 */
package com.evvalio.jiagallery.home.fragment.good;

import android.support.annotation.IntDef;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FilterState {
    @IntDef({STATE_OPEN , STATE_CLOSE , STATE_OPENING , STATE_CLOSING })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private static final int STATE_OPEN = 0;
    private static final int STATE_CLOSE = 1;
    private static final int STATE_OPENING = 2;
    private static final int STATE_CLOSING = 4;

    /**
     * Defaults to 0, which is STATE_OPEN, so a new instance treats the view as open and the first
     * open() call does nothing.
     */
    @State
    private int state;

    private final View mView;

    public FilterState(View view) {
        mView = view;
    }

    public void open() {
        // Skipped when already open or while a run is in progress; the run starts from whatever
        // translation the view has now.
        if(!isOpen() && isFinish()) {
            setState(STATE_OPENING);
            ViewCompat.postOnAnimation(mView, new FlingRunnable(mView, mView.getTranslationY(), 0f, new LinearInterpolator(), 200));
        }
    }

    public void close() {
        if(!isClose() && isFinish()) {
            setState(STATE_CLOSING);
            ViewCompat.postOnAnimation(mView, new FlingRunnable(mView, mView.getTranslationY(), mView.getHeight(), new LinearInterpolator(), 200));
        }
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    public boolean isClose() {
        return state == STATE_CLOSE;
    }

    public boolean isFinish() {
        return state != STATE_CLOSING && STATE_OPENING != state;
    }

    public void setState(@State int state) {
        this.state = state;
    }

    @State
    public int getState() {
        return state;
    }

    private class FlingRunnable implements Runnable {

        private final View mView;

        private final float mCurrentY;

        private final float mTargetY;

        private final long mStartTime;

        private final int mDuration;

        private final Interpolator mInterpolator;

        public FlingRunnable(final View view, float start, float end, Interpolator interpolator, int duration) {
            mView = view;
            mStartTime = System.currentTimeMillis();

            mCurrentY = start;
            mTargetY = end;

            mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;

            mDuration = duration;
        }

        @Override
        public void run() {

            float interpolate = interpolate();

            mView.setTranslationY(interpolate);

            // Linear blend from start to target, truncated to whole pixels: closing from 0 to a
            // 300 px height, 100 ms in gives 0 + 300 * 0.5 = 150.
            int delta = (int) (mCurrentY + (mTargetY - mCurrentY) * interpolate);

            ViewCompat.setTranslationY(mView, delta);

            if(interpolate < 1.0f) {
                ViewCompat.postOnAnimation(mView, this);
            } else {
                // Only open() passes a zero target, so zero maps to STATE_OPEN and any other
                // target maps to STATE_CLOSE.
                setState(mTargetY == 0.0f ? STATE_OPEN : STATE_CLOSE);
            }

        }

        private float interpolate() {
            // Elapsed time as a fraction of the duration, capped at 1 so the last frame lands
            // exactly on the target and run() stops reposting.
            float normalizedTime = 1.0f * Math.min(1.0f, (System.currentTimeMillis() - mStartTime) / (1.0f * mDuration));
            return mInterpolator.getInterpolation(normalizedTime);
        }
    };
};
