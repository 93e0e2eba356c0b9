package com.selsavex.share.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class BitmapUtil {
    /**
     * Decodes the file downsampled to roughly w by h. The first decode reads only the bounds, and
     * the second decodes the pixels.
     */
    public static Bitmap getBitmap(String filePath,int w, int h) { // 将图片压缩到指定尺寸

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > h || width > w) {
            // The ratios are whole numbers. For a 4000x3000 file with w = h = 50 they come to 60
            // and 80, so inSampleSize becomes 80.
            int heightRatio = (int) Math
                    .ceil(height / h);
            int widthRatio = (int) Math
                    .ceil(width / w);
            if (heightRatio > 1 || widthRatio > 1) { // 把scale设为宽高比例中较大的
                if (heightRatio > widthRatio) {
                    inSampleSize = heightRatio;
                } else {
                    inSampleSize = widthRatio;
                }
            }
        }
        // Stays 1 when the image already fits, so small files decode at full size.
        options.inSampleSize = inSampleSize;

        // Must be reset, or the second decode would also return only the bounds.
        options.inJustDecodeBounds = false;


        Bitmap image = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
            /*
             * options.JustDecodeBounds设为true的时候，取到的bitmap为空，也就是说实际并没有把bitmap解码出来
             *
             * 此时只测量出了bitmap的宽和高，所以要设为false后再解码一次
             */
        return image;

    }

    //压缩图片
    public static final Bitmap compress(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        byte[] bitmapBytes = baos.toByteArray();
        // Quality steps down by 5 from 100 (95, 90, ... 5) until the JPEG is at most 20480 bytes.
        // If quality 5 is still too large, the loop stops at the break and the bytes stay over the
        // limit.
        while(bitmapBytes.length > 20480){ // while image size is greater
            // then 20 kb , lower quality
            options-=5; // keep subtracting value of 5
            if(options <= 0)
                break; // if quality is less then 0, which is
            // invalid, then break
            baos.reset(); // clear existing bytes
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // re-write
            // bytes
            // with
            // reduced
            // quality
            bitmapBytes = baos.toByteArray(); // convert current byte array
            // to bitmap bytes
        }
        try {
            baos.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
    }

    /**
     * 把Bitmap对象转化为byte[]数组
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        byte[] bitmapBytes = baos.toByteArray();
        // Uses the same 20480-byte target and quality steps as compress.
        while(bitmapBytes.length > 20480) { // while image size is greater then 20 kb , lower quality
            options -= 5; // keep subtracting value of 5
            if (options <= 0)
                break; // if quality is less then 0, which is invalid, then break
            baos.reset(); // clear existing bytes
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos); // re-write
            // bytes with reduced quality
            bitmapBytes = baos.toByteArray(); // convert current byte array to bitmap bytes
        }
        // Recycling happens only after the bytes are produced. With needRecycle true, the caller
        // must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        try {
            baos.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return bitmapBytes;
    }
}
