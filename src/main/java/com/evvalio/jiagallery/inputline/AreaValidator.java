/*
 * Validator for an area input that accepts any text and forwards text, length-style and empty
 * events to its InfoCallBack.
 */
package com.evvalio.jiagallery.inputline;

import android.support.annotation.Nullable;

public class AreaValidator extends InfoValidator {
    final InfoCallBack mCallBack;

    public AreaValidator(InfoCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * The error and pass states produce no reaction here.
     */
    @Override
    protected void onError() {

    }

    @Override
    protected void onPass() {

    }

    @Override
    protected boolean isValid() {
        // Any input, including empty text, counts as valid.
        return true;
    }

    @Override
    protected void onTextChanged(@Nullable CharSequence str) {
        mCallBack.onTextChanged(str);
    }

    @Override
    protected void OnEditLengthChanged(@InfoValidator.TextLengthStyle int style) {
        mCallBack.onLengthChanged(style);
    }

    @Override
    protected void onEditEmptyChanged() {
        mCallBack.onEmptyChanged();
    }
}
