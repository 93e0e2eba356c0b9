package com.evvalio.jiagallery.utils;

import android.util.Base64;

/**
 * Base64 helpers. A "data:image/...;base64," prefix, as servers send for images, is dropped
 * before decoding.
 */
public class Base64Util {

    public static byte[] decode(String str) {
        if (str == null) {
            return new byte[0];
        }
        int comma = str.indexOf("base64,");
        if (comma >= 0) {
            str = str.substring(comma + "base64,".length());
        }
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
