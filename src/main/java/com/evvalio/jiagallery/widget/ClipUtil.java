package com.evvalio.jiagallery.widget;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Paths of the crop windows drawn by ClipView and cut by ClipImageView.
 */
public class ClipUtil {

    /**
     * A circle of the given diameter whose top edge is at top.
     */
    public static Path getOvalPath(int top, int diameter) {
        Path path = new Path();
        path.addOval(new RectF(0, top, diameter, top + diameter), Path.Direction.CW);
        return path;
    }

    /**
     * A rectangle of the given width and height whose top edge is at top.
     */
    public static Path getRectPath(int top, int width, int height) {
        Path path = new Path();
        path.addRect(new RectF(0, top, width, top + height), Path.Direction.CW);
        return path;
    }
}
