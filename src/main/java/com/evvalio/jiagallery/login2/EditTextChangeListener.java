package com.evvalio.jiagallery.login2;

import android.view.View;

/**
 * Told when the text of an input line changes and when it gains or loses focus.
 */
public interface EditTextChangeListener {
    void textChangeListener();

    void onFocusChange(View v, boolean hasFocus);
}
