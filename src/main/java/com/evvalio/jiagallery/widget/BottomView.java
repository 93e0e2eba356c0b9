/*
 * A horizontal bar of two equal-width coloured buttons built in code. Both buttons send their
 * clicks to the view itself, which tells them apart by identity and forwards each to its own
 * listener method. The left button's text can be swapped and read back.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * Bottom bar with the booking button (left) and the free-quote button (right).
 */
public class BottomView extends LinearLayout implements View.OnClickListener {

    private final TextView bidButton;
    private final TextView quoteButton;
    private BottomViewListener listener;

    public interface BottomViewListener {
        void onBidClick();

        void onQuoteClick();
    }

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Left button is green with the booking label; the right one is orange with the quote
        // label.
        bidButton = button(context, R.string.design_reservation, Color.parseColor("#42bd56"));
        quoteButton = button(context, R.string.get_free_quote, Color.parseColor("#ff7300"));
        // Width 0 and weight 1 give each button half the bar; MATCH_PARENT height fills the bar's
        // own height.
        addView(bidButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(quoteButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        bidButton.setOnClickListener(this);
        quoteButton.setOnClickListener(this);
    }

    private static TextView button(Context context, @StringRes int text, int background) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundColor(background);
        return textView;
    }

    public void setListener(BottomViewListener listener) {
        this.listener = listener;
    }

    public void setBidButtonText(@StringRes int resId) {
        bidButton.setText(resId);
    }

    /**
     * Returns the text currently shown, including any text set through setBidButtonText.
     */
    public String getBidButtonText() {
        return bidButton.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped.
        if (listener == null) {
            return;
        }
        if (v == bidButton) {
            listener.onBidClick();
        } else if (v == quoteButton) {
            listener.onQuoteClick();
        }
    }
}
