/*
 * A loading dialog whose view is built in code in onCreate, on first show, rather than from a
 * layout. The message can be given to the constructor or to setMessage at any time. It is kept in
 * a field and copied into the text view by updateMessage once that view exists, and the text view
 * is hidden when there is no text.
 */
package com.evvalio.jiagallery.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * The small "loading" box shown over a screen while a request runs: a spinner on a dark rounded
 * square, with an optional message under it. Not cancelable by a touch outside; the back key
 * closes it unless setCancelable(false).
 */
public class ProgressDialog extends Dialog {

    private TextView messageView;
    /**
     * Held apart from messageView because the message may be set before onCreate has built the
     * view.
     */
    private CharSequence message;

    public ProgressDialog(Context context) {
        super(context, R.style.JiaProgressDialog);
        setCanceledOnTouchOutside(false);
    }

    public ProgressDialog(Context context, CharSequence message) {
        this(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Sizes are given in dp and converted to pixels; at density 1.5, 16 dp gives 24 px of
        // padding.
        int padding = dp(context, 16);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(context, 90));
        box.setMinimumHeight(dp(context, 90));
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.progress_dialog_bg));
        background.setCornerRadius(dp(context, 8));
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(R.id.progressbar);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setId(R.id.msg);
        messageView.setTextColor(context.getResources().getColor(R.color.white));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 8);
        box.addView(messageView, textParams);
        setContentView(box);
        // Runs last so that a message set before the dialog was first shown reaches the newly
        // built view.
        updateMessage();
    }

    /**
     * A message under the spinner; null or empty shows the spinner alone.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        updateMessage();
    }

    private void updateMessage() {
        // Before onCreate runs, messageView is still null, so only the field changes and onCreate
        // applies it later.
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(message == null || message.length() == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    private static int dp(Context context, float value) {
        // The int cast truncates: 8 dp at density 1.75 is 14 px, and 90 dp at density 1.33 is
        // 119.7, kept as 119.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
