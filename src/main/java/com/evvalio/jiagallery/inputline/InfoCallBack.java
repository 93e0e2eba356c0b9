/*
 * Receives the text, length-style and empty-field events that a validator forwards from an input
 * line.
 */
package com.evvalio.jiagallery.inputline;

import android.support.annotation.Nullable;

public interface InfoCallBack {
    void onTextChanged(@Nullable CharSequence str);

    void onLengthChanged(@InfoValidator.TextLengthStyle int style);

    void onEmptyChanged();
}
