package com.evvalio.jiagallery.utils;

/**
 * Value helpers for badges.
 */
public class ValueUtil {

    /**
     * A count capped for a badge: counts above max show as max followed by "+", e.g. 120 with max
     * 99 gives "99+".
     */
    public static String dealMaxCountShow(int count, int max) {
        if (count > max) {
            return max + "+";
        }
        return String.valueOf(count);
    }
}
