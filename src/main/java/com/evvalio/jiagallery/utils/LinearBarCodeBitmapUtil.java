/*
 * Encodes text with ZXing's Code128Writer into a bit matrix and paints it as an ARGB_8888 bitmap:
 * set modules take a colour interpolated per column from startColor to endColor, and unset modules
 * stay transparent. The short form passes a 600×120 size to the long form.
 */
package com.evvalio.jiagallery.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a linear (Code 128) bar code whose bars shade from startColor on the left to
 * endColor on the right, on a transparent ground.
 */
public class LinearBarCodeBitmapUtil {

    private static final int DEFAULT_WIDTH = 600;
    private static final int DEFAULT_HEIGHT = 120;

    public static Bitmap encode2Bitmap(String content, int startColor, int endColor) {
        return encode2Bitmap(content, startColor, endColor, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * null when content is empty or cannot be encoded.
     */
    public static Bitmap encode2Bitmap(String content, int startColor, int endColor, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A zero margin lets the bars start at the first column, so the gradient runs across
            // the code itself.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height, hints);
            // Width and height are read back from the matrix, so the pixel array matches what was
            // actually encoded.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int x = 0; x < w; x++) {
                // f goes from 0 at the first column to 1 at the last. Example: with w = 601 and x
                // = 300, f = 0.5, and a red channel shading from 255 to 0 gives Math.round(127.5)
                // = 128. The w > 1 guard avoids dividing by zero for a one-column matrix.
                float f = w > 1 ? (float) x / (w - 1) : 0;
                int color = Color.argb(
                        Math.round(Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * f),
                        Math.round(Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * f),
                        Math.round(Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * f),
                        Math.round(Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * f));
                for (int y = 0; y < h; y++) {
                    // The array is row-major (y * w + x), which matches the stride w given to
                    // setPixels.
                    pixels[y * w + x] = matrix.get(x, y) ? color : Color.TRANSPARENT;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
