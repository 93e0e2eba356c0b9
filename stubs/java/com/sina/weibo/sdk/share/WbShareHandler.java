// Stand-in for the Weibo SDK (com.sina.weibo.sdk.share.WbShareHandler): shares through the Weibo app.
// With the app installed, shareMessage starts it; its answer comes back in a new intent that the
// activity passes to doResultIntent. Without it, the share ends as cancelled (the activity, if it is
// the callback, is told so).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WbShareHandler {

    private final Activity mActivity;
    private boolean mRegistered;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        mRegistered = WeiboShareSDK.isWeiboInstalled(mActivity);
        return mRegistered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (WeiboShareSDK.isWeiboInstalled(mActivity)) {
            Bundle extras = new Bundle();
            message.toBundle(extras);
            extras.putString(IWeiboShareAPI.KEY_TRANSACTION, String.valueOf(System.currentTimeMillis()));
            extras.putString("_weibo_appPackage", mActivity.getPackageName());
            Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
            intent.setPackage(WeiboShareSDK.WEIBO_PACKAGE);
            intent.putExtras(extras);
            try {
                mActivity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // answered below as cancelled
            }
        }
        if (mActivity instanceof WbShareCallback) {
            final Intent result = new Intent();
            result.putExtra(IWeiboShareAPI.KEY_ERRCODE, BaseResponse.ERR_CANCEL);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doResultIntent(result, (WbShareCallback) mActivity);
                }
            });
        }
    }

    /** Reads the Weibo app's answer (_weibo_resp_errcode: 0 success, 1 cancel, 2 failure). */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(IWeiboShareAPI.KEY_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(IWeiboShareAPI.KEY_ERRCODE, BaseResponse.ERR_FAIL)) {
            case BaseResponse.ERR_OK:
                callback.onWbShareSuccess();
                break;
            case BaseResponse.ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
