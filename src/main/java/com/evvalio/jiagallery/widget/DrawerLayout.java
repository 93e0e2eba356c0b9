/*
 * Extends the support DrawerLayout so that its own onTouchEvent claims touches only while a drawer
 * is open. A listener installed in the constructor sets isIntercepter when a drawer finishes
 * opening and clears it when one finishes closing. onTouchEvent returns that flag without calling
 * super, so the base class's touch handling never runs from here.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private ActionBarDrawerToggle toggle;
    boolean isIntercepter;

    public DrawerLayout(Context context) {
        this(context,null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // setDrawerListener keeps a single listener, so a caller that sets its own would stop the
        // flag updates.
        setDrawerListener(new MyDrawerListener());
    }

    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns the open-drawer flag instead of the base result; touches reaching this view are
        // consumed only while a drawer is open.
        return isIntercepter;
    }

    private class MyDrawerListener implements DrawerListener{

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            isIntercepter = true;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            isIntercepter = false;
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }
}
