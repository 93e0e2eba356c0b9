// Stand-in for the Weibo SDK (com.sina.weibo.sdk.utils.Utility): small helpers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** A new unique id, e.g. for WebpageObject.identify. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
