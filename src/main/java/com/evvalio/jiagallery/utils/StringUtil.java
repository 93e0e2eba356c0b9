package com.evvalio.jiagallery.utils;

/**
 * Text helpers for list rows.
 */
public class StringUtil {

    /**
     * A counter with its label: 0 shows the label alone ("评论"), up to 9999 the number ("12"),
     * larger counts in units of ten thousand ("1.2万").
     */
    public static String formatCountShow(int count, String label) {
        if (count <= 0) {
            return label;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1f万", count / 10000f);
    }

    /**
     * The same for a count sent as text; text that is not a number counts as 0.
     */
    public static String formatCountShow(String count, String label) {
        int value;
        try {
            value = Integer.parseInt(count == null ? "" : count.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        return formatCountShow(value, label);
    }
}
