/*
 * Tracks whether the soft keyboard is shown by watching layout passes of a view, and can hide it.
 * registerView adds a global-layout listener that compares the window's visible frame with the
 * root view's height, stores the result in keyboardVisible and calls the listener only when that
 * flag flips. The listener field is read on every pass, so setVisibilityListener works whether it
 * is called before or after registerView.
 */
package com.evvalio.jiagallery.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells whether the soft keyboard is shown, from the visible height of a registered view: when
 * more than a quarter of the root view is covered, the keyboard counts as shown.
 */
public class KeyboardStatusDetector {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }

    private KeyboardVisibilityListener visibilityListener;
    /**
     * Starts false, so a first pass with the keyboard hidden reports nothing.
     */
    private boolean keyboardVisible;

    public KeyboardStatusDetector registerView(final View view) {
        if (view == null) {
            return this;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int rootHeight = view.getRootView().getHeight();
                // Skips passes before the root has been measured, where a zero height would make
                // any frame look like a covered screen.
                if (rootHeight <= 0) {
                    return;
                }
                int covered = rootHeight - visible.height();
                // Example: root 1920 px, visible frame 1100 px, so covered = 820 > 480 (a
                // quarter), and the keyboard counts as shown.
                boolean shown = covered > rootHeight / 4;
                // Compared with the last state, so repeated layout passes with an unchanged
                // keyboard do not call the listener again.
                if (shown != keyboardVisible) {
                    keyboardVisible = shown;
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(shown);
                    }
                }
            }
        });
        return this;
    }

    public KeyboardStatusDetector setVisibilityListener(KeyboardVisibilityListener listener) {
        visibilityListener = listener;
        return this;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * Hides the keyboard from the activity's focused view.
     */
    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
