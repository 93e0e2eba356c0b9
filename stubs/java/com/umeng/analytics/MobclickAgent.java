// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): page-time statistics.
// Nothing is sent anywhere; the calls return at once.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
