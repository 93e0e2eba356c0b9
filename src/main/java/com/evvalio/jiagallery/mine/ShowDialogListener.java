package com.evvalio.jiagallery.mine;

/**
 * Answers of a confirm dialog. The positive action must be given; the cancel action does nothing
 * unless overridden.
 */
public abstract class ShowDialogListener {

    public abstract void setPositiveAction(String str);

    public void setOnCancelAction(String str) {
    }
}
