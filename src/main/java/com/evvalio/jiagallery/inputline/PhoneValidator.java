/*
 * Validator for a phone input that accepts any text and forwards text and length-style events to
 * its InfoCallBack.
 */
package com.evvalio.jiagallery.inputline;

import android.support.annotation.Nullable;

public class PhoneValidator extends InfoValidator {
    private final InfoCallBack mCallBack;

    public PhoneValidator(InfoCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected void onError() {

    }

    @Override
    protected void onPass() {

    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected void onTextChanged(@Nullable CharSequence str) {
        mCallBack.onTextChanged(str);
    }

    @Override
    protected void OnEditLengthChanged(@TextLengthStyle int style) {
        mCallBack.onLengthChanged(style);
    }

    /**
     * Unlike text and length events, an emptied field is not passed on to the callback.
     */
    @Override
    protected void onEditEmptyChanged() {

    }
}
