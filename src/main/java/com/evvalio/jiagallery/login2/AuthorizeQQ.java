/*
 * Runs QQ sign-in through the Tencent SDK and turns the result into QQLoginParams for an
 * AuthorizeListener. login() starts the SDK flow with this object as its IUiListener. The SDK
 * answers through onComplete, onError or onCancel, and the host activity has to route its result
 * here through onActivityResultForTencent. A successful response is parsed in doComplete, which
 * stores the token on the shared Tencent instance and then makes a second, asynchronous union-id
 * request. The listener hears of success only when that second request returns.
 */
package com.evvalio.jiagallery.login2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selsavex.android.data.entity.login.QQLoginParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeQQ implements Authorize, IUiListener {

    private static final String TAG = "AuthorizeQQ";

    private final Activity activity;
    private final AuthorizeListener listener;
    private Tencent mTencent;


    public AuthorizeQQ(Activity activity, Tencent tencent, AuthorizeListener listener) {
        this.activity = activity;
        this.mTencent = tencent;
        this.listener = listener;
    }

    /**
     * Any valid session is logged out first, so a fresh login is started instead of reusing the
     * old session, with this object as the callback.
     */
    public void login() {
        if ( mTencent.isSessionValid()) {
            mTencent.logout(activity);
        }

        if ( !mTencent.isSessionValid()) {
            mTencent.login(activity, "", this);
        }
    }


    @Override
    public void onComplete(Object response) {
        if (null == response) {
            Log.d(TAG,"failed,response is null");
            return;
        }

        // The SDK response is cast to JSONObject, so a response of another type would throw
        // ClassCastException here. An empty object counts as failure and, like null, is only
        // logged without reaching the listener.
        JSONObject jsonResponse = (JSONObject)response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            Log.d(TAG,"failed,response is null");
            return;
        }
        Log.d(TAG,"success:" + response.toString());
        doComplete(jsonResponse);
    }

    @Override
    public void onError(UiError e) {
        Log.d(TAG,"QQ auth fail");
    }

    @Override
    public void onCancel() {
        Log.d(TAG,"QQ auth cancel");
    }

    protected void doComplete(JSONObject values) {
        Log.d(TAG,"QQ auth finish");
        // getString throws JSONException when a key is missing, and empty values are turned into
        // the same exception below. Every incomplete response therefore ends in the single catch,
        // which calls listener.onError().
        try{
            final String token = values.getString("access_token");
            final String expires = values.getString("expires_in");
            final String openId = values.getString("openid");

            if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId))) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                final QQLoginParams params = new QQLoginParams();
                params.setOpenId(openId);
                params.setToken(token);
                params.setClientIp(Util.getHostIp());
                params.setDeviceId(Util.getDeviceId());

                // A separate QQToken carrying the same openid and token is built for the UnionInfo
                // request.
                QQToken qqToken = new QQToken("YOUR_QQ_APP_ID");
                qqToken.setOpenId(openId);
                qqToken.setAccessToken(token, expires);

                UnionInfo mUnionInfo = new UnionInfo(MainApplication.getInstance(),qqToken);
                // The listener's onComplete runs only from this callback, after the union id is
                // read into params as uId. Cancel and error of this request map to
                // listener.onCancel and listener.onError.
                mUnionInfo.getUnionId(new IUiListener(){

                    @Override
                    public void onComplete(Object response) {
                        Log.d("QQLogin", response.toString());
                        JSONObject json;
                        try {
                            json = NBSJSONObjectInstrumentation.init(response.toString());
                            params.setuId(json.getString("unionid"));
                            listener.onComplete(params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("Auth", "onUnionIdCancel");
                        listener.onCancel();
                    }

                    @Override
                    public void onError(UiError error) {
                        Log.d("Auth", "onUnionIdError: "  + error.errorMessage);
                        listener.onError();
                    }
                });
                return;
            } else {
                throw new JSONException("QQ auth error");
            }
        } catch (JSONException e){
            e.printStackTrace();
            listener.onError();
        }
    }


    /**
     * Called from the host activity's result handling; it hands the result to the SDK, which then
     * calls onComplete, onError or onCancel on this object.
     */
    public void onActivityResultForTencent(int requestCode,int resultCode,Intent data){
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }
}
