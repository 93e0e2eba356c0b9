/*
 * Shrinks a picture file for upload. compressBySize decodes the file subsampled by an integer
 * factor so its sides land near MAX_WIDTH. compressByQuality then encodes it as JPEG, lowering
 * quality in steps of 10 until the bytes fit a kilobyte limit. It writes the result to a file
 * named by timestamp in the given directory and recycles the bitmap. The path-taking
 * compressByQuality chains these two steps into a temp directory.
 */
package com.evvalio.jiagallery.decorationdiary.write;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compress Util
 */
@NBSInstrumented
public class ImageUtil {

    public static final int MAX_WIDTH = 750;

    public static File compressByQuality(String path, int maxSize) throws IOException {

        Bitmap compressedBitmap = compressBySize(path, MAX_WIDTH, MAX_WIDTH);

        // A file that exists but cannot be decoded yields null here instead of an exception.
        if (compressedBitmap == null) {
            return null;
        }
        return compressByQuality(FileUtils.getTempFileDir(), compressedBitmap, 100);
    }


    /**
     * A missing file throws IOException. The first decode reads only the bounds; the sample factor
     * is the larger truncated ratio. For a 3000x2000 image and a 750 target, the factors are 4 and
     * 2, so the sample is 4, giving about 750x500. For 1000x600, the factors are 1 and 0, so the
     * image decodes at full size. BitmapFactory may round the sample down to a power of two.
     */
    public static Bitmap compressBySize(String path, int targetW, int targetH) throws IOException {
        if (!new File(path).exists()) {
            throw new IOException("file " + path + " is not exists");
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        Log.d("ImageUtil", "w = " + w + ", h = " + h);
        opts.inSampleSize = 1;
        int widthFactor = (int) ((float) w / (float) targetW);
        int heightFactor = (int) ((float) h / (float) targetH);
        if ((widthFactor > 1) || (heightFactor > 1)) {
            if (widthFactor > heightFactor) {
                opts.inSampleSize = widthFactor;
            } else {
                opts.inSampleSize = heightFactor;
            }
        }
        Log.d("ImageUtil", "opts.inSampleSize " + opts.inSampleSize);
        opts.inJustDecodeBounds = false;
        return NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
    }

    public static File compressByQuality(String outputPath, Bitmap compressedBitmap, int maxSize) throws IOException {
        ByteArrayOutputStream baos;
        baos = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Size is checked in whole kilobytes: at a limit of 100, a 130 KB encode at quality 100 is
        // redone at 90, then checked again.
        while (baos.toByteArray().length / 1024 > maxSize) {
            quality = quality - 10;
            baos.reset();
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The bitmap is recycled here, so callers must not draw it after this call.
        ImageUtil.recycleBitmap(compressedBitmap);

        String tempPathFilePath = new File(outputPath).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        File destFile = new File(tempPathFilePath);
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destFile);
            baos.writeTo(fos);
            fos.flush();
        } finally {
            baos.close();
            if (fos != null) {
                fos.close();
            }
        }
        return destFile;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, then asks for a garbage collection after
        // freeing one.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * Only the bounds pass runs, so the options carry the dimensions without pixel data being
     * loaded.
     */
    public static BitmapFactory.Options getImageOptions(String originalPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(originalPath, opts);
        return opts;
    }
}
