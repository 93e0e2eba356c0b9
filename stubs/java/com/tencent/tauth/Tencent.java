// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): QQ login and sharing to QQ / QZone.
// The work is done by the mobile QQ app (package com.tencent.mobileqq): with it installed, each call
// starts it for a result, and the result comes back through onActivityResult / handleResultData (extras
// key_error_code, key_error_msg, key_error_detail, key_response). Without it, login ends as cancelled
// and a share ends in the error "not installed".
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    public static final int ERROR_UNKNOWN = -6;

    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String KEY_ERROR_CODE = "key_error_code";
    static final String KEY_ERROR_MSG = "key_error_msg";
    static final String KEY_ERROR_DETAIL = "key_error_detail";
    static final String KEY_RESPONSE = "key_response";

    private static final Map<String, Tencent> sInstances = new HashMap<>();

    private final QQToken mToken;
    private final Context mContext;
    private final Map<Integer, IUiListener> mPending = new HashMap<>();

    private Tencent(String appId, Context context) {
        mToken = new QQToken(appId);
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = sInstances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId, context);
            sInstances.put(appId, tencent);
        }
        return tencent;
    }

    public String getAppId() {
        return mToken.getAppId();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public String getAccessToken() {
        return mToken.getAccessToken();
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public void logout(Context context) {
        mToken.setAccessToken(null, null);
        mToken.setOpenId(null);
    }

    public boolean isQQInstalled(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Signs in with QQ; the answer holds access_token, expires_in and openid. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle extras = new Bundle();
        extras.putString("scope", scope);
        // When mobile QQ is missing, this stub reports the login as cancelled and returns -1,
        // unlike the SDK, which falls back to a web login page.
        if (!start(activity, "login", REQUEST_LOGIN, extras, listener)) {
            postCancel(listener);
            return -1;
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!start(activity, "shareToQQ", REQUEST_QQ_SHARE, params, listener)) {
            postNotInstalled(listener);
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (!start(activity, "shareToQzone", REQUEST_QZONE_SHARE, params, listener)) {
            postNotInstalled(listener);
        }
    }

    /** Opens QQ's page for joining the group with the given key; false when nothing can open it. */
    public boolean joinQQGroup(Activity activity, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Hands a result of mobile QQ to the listener of the call that started it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IUiListener listener;
        synchronized (mPending) {
            listener = mPending.remove(requestCode);
        }
        if (listener == null) {
            return false;
        }
        deliver(resultCode, data, listener);
        return true;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        synchronized (sInstances) {
            for (Tencent tencent : sInstances.values()) {
                synchronized (tencent.mPending) {
                    tencent.mPending.remove(requestCode);
                }
            }
        }
        if (listener != null) {
            deliver(resultCode, data, listener);
        }
        return true;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            deliver(data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data, listener);
        }
    }

    private boolean start(Activity activity, String action, int requestCode, Bundle params, IUiListener listener) {
        if (activity == null || !isQQInstalled(activity)) {
            return false;
        }
        Intent intent = new Intent("com.tencent.mobileqq.opensdk." + action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appid", mToken.getAppId());
        if (params != null) {
            intent.putExtras(params);
        }
        try {
            if (listener != null) {
                synchronized (mPending) {
                    mPending.put(requestCode, listener);
                }
            }
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            synchronized (mPending) {
                mPending.remove(requestCode);
            }
            return false;
        }
    }

    private static void deliver(int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return;
        }
        int errorCode = data.getIntExtra(KEY_ERROR_CODE, 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra(KEY_ERROR_MSG), data.getStringExtra(KEY_ERROR_DETAIL)));
            return;
        }
        String response = data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.onComplete(new JSONObject());
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "json error", response));
        }
    }

    private static void postCancel(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    private static void postNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_UNKNOWN, "未安装手机QQ", null));
            }
        });
    }
}
