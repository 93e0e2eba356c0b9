package com.evvalio.jiagallery.utils;

import android.content.Context;

/**
 * Names the app's FileProvider, through which camera pictures are shared as content uris
 * (content://&lt;package&gt;.provider/external_files/...).
 */
public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
