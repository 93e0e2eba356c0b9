/*
 * A centered toast whose icon and message views are built once in the constructor and reused, so
 * one instance can be shown many times with different text. setDrawableIcon and setText return the
 * instance for chaining, as in setDrawableIcon(0).setText(...). Choose the icon first, because
 * setText shows the toast at once; cancel hides it.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.jiagallery.R;

/**
 * A short toast in the middle of the screen: an icon (a tick by default) above a message.
 * setText shows it at once.
 */
public class PromptToast {

    private final Context context;
    private final Toast toast;
    private final ImageView iconView;
    private final TextView textView;

    public PromptToast(Context context) {
        // The Toast and setText(int) use the application context when there is one. The views
        // below are built with the context passed in, so they take its resources and theme.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int padding = dp(context, 16);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(context, 120));
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.progress_dialog_bg));
        background.setCornerRadius(dp(context, 8));
        box.setBackground(background);

        iconView = new ImageView(context);
        iconView.setId(R.id.image);
        iconView.setImageResource(R.drawable.icon_dialog);
        box.addView(iconView, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));

        textView = new TextView(context);
        textView.setId(R.id.text);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 8);
        box.addView(textView, textParams);

        toast = new Toast(this.context);
        toast.setView(box);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Gravity CENTER with zero offsets puts the box in the middle of the screen.
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    /**
     * The icon above the message; 0 hides it.
     */
    public PromptToast setDrawableIcon(@DrawableRes int resId) {
        // Resource id 0 is never a valid resource, so it serves as the "no icon" value; any other
        // id makes the icon visible again.
        if (resId == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
        return this;
    }

    /**
     * Shows the toast with this message.
     */
    public PromptToast setText(CharSequence text) {
        textView.setText(text);
        // show runs on every call, so each setText displays the toast again with the new message.
        toast.show();
        return this;
    }

    public PromptToast setText(@StringRes int resId) {
        // Resolves the string through the stored context, then shows it as the CharSequence
        // version does.
        return setText(context.getString(resId));
    }

    public void cancel() {
        toast.cancel();
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
