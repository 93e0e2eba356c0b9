/*
 * A prompt dialog with two buttons that shows a message beside an icon. Callers may set the
 * message, the background icon and the button texts either before or after the dialog is shown.
 * Each setter stores the value in a field and, once onCreate has bound the views, also pushes it
 * straight to the view. onCreate applies whatever was stored earlier. The click listeners are read
 * only in onCreate, so they must be set before the dialog is first shown.
 */
package com.evvalio.jiagallery.reservation.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.reservation.widget.parent.TwoBottomButtonDialog;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

public class PromptDialog extends TwoBottomButtonDialog {

    private TextView messageText;
    private ImageView icon;
    private String message;
    /**
     * -1 marks that no background resource was requested, so onCreate leaves the layout's own
     * background alone.
     */
    private int iconResId = -1;

    public PromptDialog(@NonNull Context context) {
        super(context);
    }

    protected PromptDialog(@NonNull Context context,
                           @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PromptDialog(
            @NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reservation);
        icon = (ImageView) findViewById(R.id.left_icon);
        // The left icon always gets this font-glyph drawable; setIconResId only changes the
        // background drawn behind it.
        icon.setImageDrawable(new TypefaceDrawable(new TypefaceIcon(getContext().getResources()
                .getColorStateList(R.color.icon_ffb71e), "\ue611", getContext().getResources()
                .getDimension(R.dimen.text_size_38))));
        messageText = (TextView) findViewById(R.id.message);
        leftBtn = (TextView) findViewById(R.id.btn_left);
        leftBtn.setOnClickListener(leftListener);
        rightBtn = (TextView) findViewById(R.id.btn_right);
        rightBtn.setOnClickListener(rightListener);
        // Null or empty stored text keeps the layout's default text here, whereas the setters
        // apply even empty values once the views exist.
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        if (!TextUtils.isEmpty(leftBtnText)) {
            leftBtn.setText(leftBtnText);
        }
        if (!TextUtils.isEmpty(rightBtnText)) {
            rightBtn.setText(rightBtnText);
        }
        if (iconResId != -1) {
            icon.setBackgroundResource(iconResId);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    public void setIconResId(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
        if (icon != null) {
            icon.setBackgroundResource(iconResId);
        }
    }
}
