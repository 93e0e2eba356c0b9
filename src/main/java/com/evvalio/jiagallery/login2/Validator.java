/*
 * Abstract input check that holds an optional error string resource, -1 when none is given;
 * subclasses decide isValid, and onPass and onError are empty hooks they may override.
 */
package com.evvalio.jiagallery.login2;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

public abstract class Validator {

    private final int errorMessage;

    public Validator() {
        this.errorMessage = -1;
    }

    public Validator(@StringRes int errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final int getErrorMessage() {
        return errorMessage;
    }

    public abstract boolean isValid(@Nullable CharSequence emailAddress);
    public void onPass(){};
    public void onError(int errorCode){};

}
