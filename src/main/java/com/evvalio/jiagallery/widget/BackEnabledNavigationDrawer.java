/*
 * A vertical drawer that passes the Back key through instead of consuming it and only takes touch
 * events while its top drawer is open.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class BackEnabledNavigationDrawer extends VerticalDrawerLayout {
    public BackEnabledNavigationDrawer(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    public BackEnabledNavigationDrawer(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public BackEnabledNavigationDrawer(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false leaves the Back key unhandled here, so it goes on to the Activity
            // instead of closing the drawer.
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the top drawer is closed, touches are not consumed and reach the views beneath.
        return isDrawerOpen(Gravity.TOP) && super.onTouchEvent(ev);
    }
}
