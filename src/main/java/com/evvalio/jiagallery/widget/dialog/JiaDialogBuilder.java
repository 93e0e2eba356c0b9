/*
 * Builds an AlertDialog whose body is a vertical layout holding a title and a message text view,
 * set once as the dialog's custom view in the constructor; buttons come from the inherited
 * setters. The title and message setters write only into these views, not into the platform's own
 * title and message areas, and each shows its view only for non-empty text. getTitle() and
 * getMessage() return the same views so callers can restyle them before the dialog is created.
 */
package com.evvalio.jiagallery.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * The app's alert dialog builder: title and message are the app's own text views (reachable
 * through getTitle()/getMessage() to align them), the buttons are the dialog's own. An empty
 * title is hidden.
 */
public class JiaDialogBuilder extends AlertDialog.Builder {

    private final TextView mTitle;
    private final TextView mMessage;

    public JiaDialogBuilder(Context context) {
        super(context);
        // 20 dp on the top and sides; the bottom gets only 8 dp.
        int padding = dp(context, 20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, dp(context, 8));

        mTitle = new TextView(context);
        mTitle.setId(R.id.title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        mTitle.setGravity(Gravity.CENTER);
        // Hidden until setTitle gets non-empty text, so a dialog without a title has no blank row
        // at the top.
        mTitle.setVisibility(View.GONE);
        content.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mMessage = new TextView(context);
        mMessage.setId(R.id.msg);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setLineSpacing(dp(context, 3), 1f);
        mMessage.setVisibility(View.GONE);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap belongs to the message, so it stays even when the title is GONE.
        messageParams.topMargin = dp(context, 10);
        content.addView(mMessage, messageParams);

        // Calling setView again on this builder would replace this content, and setTitle and
        // setMessage would then change views that are no longer shown.
        super.setView(content);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getMessage() {
        return mMessage;
    }

    @Override
    public JiaDialogBuilder setTitle(CharSequence title) {
        mTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike: setTitle("Delete?") shows the title, and a
        // later setTitle(null) hides it again.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    @Override
    public JiaDialogBuilder setTitle(int titleId) {
        // Resolved through the builder's context and routed through setTitle(CharSequence), so the
        // same hide-when-empty rule holds.
        return setTitle(getContext().getText(titleId));
    }

    @Override
    public JiaDialogBuilder setMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    @Override
    public JiaDialogBuilder setMessage(int messageId) {
        return setMessage(getContext().getText(messageId));
    }

    private static int dp(Context context, float value) {
        // Density-scaled and truncated: at density 2.0, dp(context, 20) gives 40 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
