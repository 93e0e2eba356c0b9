/*
 * Builds a dialog anchored to the bottom of the screen in code. The Builder collects an optional
 * message and up to two button labels with listeners. create() lays these out top to bottom in a
 * white column (message, then positive, then negative) and pins the window to the bottom with an
 * animation style. A button whose label was never set is not added. Each button passes the dialog
 * and its button code to its listener, or closes the dialog when it has no listener.
 */
package com.evvalio.jiagallery.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * Dialog that slides up from the bottom with a message and up to two buttons, as in an action
 * sheet. Build it with BottomDialog.Builder.
 */
public class BottomDialog extends Dialog {

    /**
     * Plain Dialog with the default theme; the Builder does all the styling.
     */
    public BottomDialog(Context context) {
        super(context);
    }

    /**
     * Each create() call builds a new dialog with fresh views from the builder's current values.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The label is resolved through the context at once. The listener may be null, in which
         * case the button just closes the dialog.
         */
        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        public BottomDialog create() {
            final BottomDialog dialog = new BottomDialog(context);
            // Must come before setContentView, since Android rejects window features once content
            // has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16dp in pixels, used around the message and inside each button; at density 2.0 that
            // is 32.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            // A null or empty message adds no message row.
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.parseColor("#999999"));
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(padding, padding, padding, padding);
                root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Positive is added before negative, so it sits above it.
            if (positiveText != null) {
                root.addView(createButton(dialog, positiveText, Color.parseColor("#DD0000"), positiveListener,
                        DialogInterface.BUTTON_POSITIVE, padding));
            }
            if (negativeText != null) {
                root.addView(createButton(dialog, negativeText, Color.parseColor("#333333"), negativeListener,
                        DialogInterface.BUTTON_NEGATIVE, padding));
            }
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background removes the default dialog frame, so only the
                // white column shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.BottomDialogAnimation);
            }
            return dialog;
        }

        private View createButton(final BottomDialog dialog, CharSequence text, int color,
                                  final DialogInterface.OnClickListener listener, final int which, int padding) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            // setTextSize without a unit is in sp.
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setBackgroundResource(R.drawable.bg_bottom_dialog_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // With a listener the dialog stays open; the listener has to dismiss it if
                        // it should close.
                        listener.onClick(dialog, which);
                    } else {
                        // Without a listener, a tap simply closes the dialog.
                        dialog.dismiss();
                    }
                }
            });
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return button;
        }
    }
}
