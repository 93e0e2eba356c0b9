/*
 * Shared base for dialogs with a left and a right bottom button. It holds the button texts,
 * listeners and view references that a subclass binds in its own onCreate, so values set before
 * the dialog is created are kept until then.
 */
package com.evvalio.jiagallery.reservation.widget.parent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

public abstract class TwoBottomButtonDialog extends AlertDialog {

    protected String leftBtnText;
    protected String rightBtnText;
    /**
     * These stay null until a subclass looks them up in onCreate, and the setters test for null to
     * know whether the views exist yet.
     */
    protected TextView leftBtn;
    protected TextView rightBtn;
    protected View.OnClickListener leftListener;
    protected View.OnClickListener rightListener;

    protected TwoBottomButtonDialog(@NonNull Context context) {
        super(context);
    }

    protected TwoBottomButtonDialog(@NonNull Context context,
                                    boolean cancelable,
                                    @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected TwoBottomButtonDialog(@NonNull Context context,
                                    @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * This only stores the listeners and nothing here attaches them, so they reach the buttons
     * only if a subclass's onCreate reads them afterwards.
     */
    public void setTwoButtonClickListener(View.OnClickListener left, View.OnClickListener right) {
        this.leftListener = left;
        this.rightListener = right;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
        if (leftBtn != null) {
            leftBtn.setText(leftBtnText);
        }
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
        if (rightBtn != null) {
            rightBtn.setText(rightBtnText);
        }
    }
}
