// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService): page-view statistics.
// Nothing is sent anywhere; the calls return at once.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
