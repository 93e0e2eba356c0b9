package com.evvalio.jiagallery.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text helpers for list and share cards.
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * Limits the text view to maxLines lines and ends a longer text with "…".
     */
    public static void addEllipsis(TextView textView, int maxLines) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * As addEllipsis(TextView, int), and also lays span over the characters start (inclusive) to
     * end (exclusive) of the current text, e.g. a coloured "#campaign#" at its head. A range
     * outside the text is left unstyled.
     */
    public static void addEllipsis(TextView textView, int maxLines, Object span, int start, int end) {
        CharSequence text = textView.getText();
        if (span != null && text != null && start >= 0 && start < end && end <= text.length()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
        addEllipsis(textView, maxLines);
    }
}
