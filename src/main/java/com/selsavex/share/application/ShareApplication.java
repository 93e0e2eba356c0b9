/*
 * Passes the application context to ShareUtils.shareInit once, when the process starts.
 */
package com.selsavex.share.application;

import android.app.Application;

import com.selsavex.share.core.ShareUtils;

public class ShareApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ShareUtils.shareInit(this);
    }
}
