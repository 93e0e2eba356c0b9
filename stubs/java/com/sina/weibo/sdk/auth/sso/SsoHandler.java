// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler): single sign-on through the Weibo app.
// With the Weibo app (com.sina.weibo) installed, authorize starts it for a result, and the host activity
// hands that result on with authorizeCallBack (extras uid, access_token, expires_in; or error, error_code).
// Without it, the authorization ends as cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mAuthListener;
    private WbAuthListener mWbAuthListener;

    public SsoHandler(Activity activity) {
        this(activity, null);
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        mAuthListener = listener;
        mWbAuthListener = null;
        // When the Weibo app is missing, this stub reports the authorization as cancelled, unlike
        // the SDK, whose authorize falls back to a web authorization page.
        if (!startSso()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAuthListener != null) {
                        mAuthListener.onCancel();
                    }
                }
            });
        }
    }

    public void authorize(WbAuthListener listener) {
        mWbAuthListener = listener;
        mAuthListener = null;
        if (!startSso()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mWbAuthListener != null) {
                        mWbAuthListener.cancel();
                    }
                }
            });
        }
    }

    /** Hands the Weibo app's answer to the listener; call it from the activity's onActivityResult. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            if (mAuthListener != null) {
                mAuthListener.onCancel();
            }
            if (mWbAuthListener != null) {
                mWbAuthListener.cancel();
            }
            return;
        }
        Bundle values = data.getExtras();
        String error = values.getString("error");
        if (error != null) {
            String code = values.getString("error_code");
            if (mAuthListener != null) {
                mAuthListener.onWeiboException(new WeiboException(error));
            }
            if (mWbAuthListener != null) {
                mWbAuthListener.onFailure(new WbConnectErrorMessage(code, error));
            }
            return;
        }
        if (mAuthListener != null) {
            mAuthListener.onComplete(values);
        }
        if (mWbAuthListener != null) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
            if (token.isSessionValid()) {
                mWbAuthListener.onSuccess(token);
            } else {
                mWbAuthListener.onFailure(new WbConnectErrorMessage(values.getString("code"), "invalid token"));
            }
        }
    }

    private boolean startSso() {
        if (mActivity == null || !WeiboShareSDK.isWeiboInstalled(mActivity)) {
            return false;
        }
        Intent intent = new Intent("com.sina.weibo.remotessoservice");
        intent.setPackage(WeiboShareSDK.WEIBO_PACKAGE);
        if (mAuthInfo != null) {
            intent.putExtra("appKey", mAuthInfo.getAppKey());
            intent.putExtra("redirectUri", mAuthInfo.getRedirectUrl());
            intent.putExtra("scope", mAuthInfo.getScope());
        }
        intent.putExtra("packagename", mActivity.getPackageName());
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
