package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * Shown when a check-in diary list is empty. For the owner it offers a button that starts a new
 * diary; for other viewers (show type 0) it only says there is none.
 */
public class CheckInDiaryEmptyView extends LinearLayout {

    /**
     * Someone else's list, or nobody logged in.
     */
    public static final int TYPE_OTHER = 0;
    /**
     * The logged-in user's own list.
     */
    public static final int TYPE_MINE = 1;

    protected final TextView promptView;
    protected final TextView actionButton;
    private OnClickListener clickListener;

    public CheckInDiaryEmptyView(Context context) {
        this(context, null);
    }

    public CheckInDiaryEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(40);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.default_empty_small_bg);
        addView(imageView, new LayoutParams(dp(80), dp(80)));

        promptView = new TextView(context);
        promptView.setTextColor(Color.parseColor("#999999"));
        promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        promptView.setGravity(Gravity.CENTER);
        LayoutParams promptParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        promptParams.topMargin = dp(12);
        addView(promptView, promptParams);

        actionButton = new TextView(context);
        actionButton.setText("写入住日记");
        actionButton.setTextColor(Color.parseColor("#42bd56"));
        actionButton.setBackgroundResource(R.drawable.shape_rectangle_42bd56_5);
        actionButton.setPadding(dp(24), dp(8), dp(24), dp(8));
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        addView(actionButton, buttonParams);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        setShowType(TYPE_MINE, true);
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * type TYPE_MINE invites the owner to write a diary; TYPE_OTHER just says there is none.
     * showButton decides whether the write button is shown.
     */
    public void setShowType(int type, boolean showButton) {
        promptView.setText(type == TYPE_MINE ? "你还没有发布入住日记，记录下你的家吧" : "TA还没有发布入住日记");
        actionButton.setVisibility(showButton ? VISIBLE : GONE);
    }

    /**
     * Listener of the write button; null makes the button do nothing.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
