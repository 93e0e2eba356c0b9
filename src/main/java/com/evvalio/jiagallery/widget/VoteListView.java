package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

import java.util.List;

/**
 * The "liked by" row above a comment list: a heart, then the names of the users who liked, joined
 * by "、"; below it an optional divider line that separates it from the comments.
 */
public class VoteListView extends LinearLayout {

    private TextView namesView;
    private View lineView;

    public VoteListView(Context context) {
        this(context, null);
    }

    public VoteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        int padding = dp(3);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.TOP);
        row.setPadding(0, padding, 0, padding);

        ImageView heart = new ImageView(context);
        heart.setImageResource(R.drawable.icon_zan_red1);
        LayoutParams heartParams = new LayoutParams(dp(14), dp(14));
        heartParams.topMargin = dp(2);
        heartParams.rightMargin = dp(6);
        row.addView(heart, heartParams);

        namesView = new TextView(context);
        namesView.setId(R.id.text);
        namesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        namesView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        row.addView(namesView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        lineView = new View(context);
        lineView.setId(R.id.line);
        lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.login_line));
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        lineParams.topMargin = dp(3);
        lineParams.bottomMargin = dp(3);
        addView(lineView, lineParams);
    }

    /**
     * Shows the names of the users who liked; null or empty shows an empty row.
     */
    public void setData(List<String> voteList) {
        if (voteList == null || voteList.isEmpty()) {
            namesView.setText("");
            return;
        }
        namesView.setText(TextUtils.join("、", voteList));
    }

    public CharSequence getText() {
        return namesView.getText();
    }

    /**
     * Whether the divider under the names shows (it does when comments follow).
     */
    public void setShowLine(boolean showLine) {
        lineView.setVisibility(showLine ? VISIBLE : GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
