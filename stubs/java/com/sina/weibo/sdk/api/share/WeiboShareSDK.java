// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK): makes the share API.
// The Weibo app (package com.sina.weibo) does the sharing; with it installed, the request starts it and
// its answer comes back in a new intent (handleWeiboResponse). Without it, the share ends as cancelled.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context, appKey);
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static class ShareApi implements IWeiboShareAPI {
        private final Context mContext;
        private final String mAppKey;
        private boolean mRegistered;

        ShareApi(Context context, String appKey) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mAppKey = appKey;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return isWeiboInstalled(mContext);
        }

        @Override
        public boolean registerApp() {
            mRegistered = isWeiboAppInstalled();
            return mRegistered;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || intent.getExtras() == null
                    || !intent.hasExtra(KEY_ERRCODE)) {
                return false;
            }
            handler.onResponse(BaseResponse.fromBundle(intent.getExtras()));
            return true;
        }

        @Override
        public boolean sendRequest(final Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                   WeiboAuthListener authListener) {
            // authInfo and authListener go unused in this stub, so without the Weibo app nothing
            // falls back to sharing through the Weibo web page, as the Weibo SDK does; a cancel
            // answer is posted instead.
            if (isWeiboAppInstalled()) {
                Bundle extras = new Bundle();
                request.toBundle(extras);
                extras.putString("_weibo_appKey", mAppKey);
                extras.putString("_weibo_token", token);
                extras.putString("_weibo_appPackage", activity.getPackageName());
                Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
                intent.setPackage(WEIBO_PACKAGE);
                intent.putExtras(extras);
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // answered below as not sent
                }
            }
            final BaseResponse response = new BaseResponse();
            response.errCode = BaseResponse.ERR_CANCEL;
            response.errMsg = "未安装微博客户端";
            response.transaction = request.transaction;
            if (activity instanceof IWeiboHandler.Response) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((IWeiboHandler.Response) activity).onResponse(response);
                    }
                });
            }
            return false;
        }
    }
}
