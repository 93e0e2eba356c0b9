/*
 * Base type for input validators: subclasses decide validity and react to error, pass, text,
 * length-style and empty events from an input line.
 */
package com.evvalio.jiagallery.inputline;

import android.support.annotation.Nullable;

public abstract class InfoValidator {

    abstract protected boolean isValid();

    abstract protected void onError();

    abstract protected void onPass();

    abstract protected void onTextChanged(@Nullable CharSequence str);

    abstract protected void OnEditLengthChanged(@TextLengthStyle int style);

    abstract protected void onEditEmptyChanged();

    public @interface TextLengthStyle {
        int SHORT = 1;
        int MEDIUM = 2;
        int LONG = 3;
    }
}
