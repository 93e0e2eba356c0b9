package com.evvalio.jiagallery.utils;

import android.content.Context;
import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

/**
 * Clears the app's caches: the internal and external cache folders and Fresco's image caches.
 */
public class DataCleanManager {

    /**
     * @param type 0 clears every cache; 1 only the image caches
     */
    public static void cleanData(Context context, int type) {
        if (type == 0) {
            cleanInternalCache(context);
            cleanExternalCache(context);
        }
        try {
            Fresco.getImagePipeline().clearCaches();
        } catch (RuntimeException e) {
            // Fresco not initialised: nothing cached by it.
        }
    }

    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * Size in bytes of the cache folders.
     */
    public static long getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return size;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what the folder holds and keeps the folder itself.
     */
    private static void deleteFilesIn(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFilesIn(child);
            }
            child.delete();
        }
    }
}
