package com.evvalio.jiagallery.widget;

import android.os.CountDownTimer;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

/**
 * The countdown of a "get code" button: from start() on, the button is disabled and its text
 * shows the seconds left (60 by default) through the text format; at the end, or on reset(), the
 * button is enabled again with its text restored.
 */
public class BtnCountDownTimer extends CountDownTimer {

    public static final long DEFAULT_MILLIS = 60 * 1000L;
    public static final long INTERVAL_MILLIS = 1000L;

    private final TextView textView;
    private final View button;
    private final int finishTextId;
    private String textFormat = "%ds";

    /**
     * @param textView     the view that shows the seconds left
     * @param button       the view disabled while counting
     * @param finishTextId the text shown again when the countdown ends
     */
    public BtnCountDownTimer(TextView textView, View button, @StringRes int finishTextId) {
        this(textView, button, finishTextId, DEFAULT_MILLIS);
    }

    public BtnCountDownTimer(TextView textView, View button, @StringRes int finishTextId, long millisInFuture) {
        super(millisInFuture, INTERVAL_MILLIS);
        this.textView = textView;
        this.button = button;
        this.finishTextId = finishTextId;
    }

    /**
     * The format of the seconds left, with one integer argument, e.g. " %02d s ".
     */
    public void setTextFormat(String textFormat) {
        this.textFormat = textFormat;
    }

    /**
     * Starts counting: the button is disabled at once.
     */
    public BtnCountDownTimer begin() {
        button.setEnabled(false);
        start();
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounded so that the first tick shows the full count (60, not 59).
        long seconds = (millisUntilFinished + 500) / 1000;
        textView.setText(String.format(textFormat, seconds));
    }

    @Override
    public void onFinish() {
        restore();
    }

    /**
     * Stops counting and gives the button back its text and clicks.
     */
    public void reset() {
        cancel();
        restore();
    }

    private void restore() {
        textView.setText(finishTextId);
        button.setEnabled(true);
    }
}
