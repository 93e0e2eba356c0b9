/*
 * Sets up QQ, WeChat and Weibo sign-in objects that all report to one AuthorizeListener, and
 * starts the chosen sign-in on request. init creates them and must run before the auth methods:
 * the two-argument constructor and setAuthorizeListener call it, but the one-argument constructor
 * does not, and until then authQQ and authWeibo do nothing. WeChat returns its result through a
 * "multilogin" broadcast, which a one-shot receiver passes back to the WeChat API.
 */
package com.evvalio.jiagallery.login2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.evvalio.jiagallery.MainApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/*
 * 启动时应该调一下init
 */
public class ThirdLoginHelper {
    private Activity mAct;
    private Authorize qqAuthorize;
    private IWXAPI iwxapi;
    private AuthorizeListener authorizeListener;
    private Authorize wxAuthorize;
    private Authorize wbAuthorize;
    private Tencent mTencent;
    private SsoHandler mSsoHandler;
    private BroadcastReceiver wxReceiver;
    /**
     * 微博授权范围
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    public ThirdLoginHelper(Activity mAct) {
        this.mAct = mAct;

    }

    public ThirdLoginHelper(Activity mAct, AuthorizeListener authorizeListener) {
        this.mAct = mAct;
        this.authorizeListener = authorizeListener;
        init();
    }

    public void setAuthorizeListener(AuthorizeListener authorizeListener) {
        this.authorizeListener = authorizeListener;
        init();
    }

    /**
     * Each call builds new authorizers bound to the current listener; setAuthorizeListener re-runs
     * it because the authorizers take the listener when they are constructed.
     */
    public void init() {
        //注册qq
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MainApplication.getInstance());
        qqAuthorize = new AuthorizeQQ(mAct, mTencent, authorizeListener);
        //注册微信
        iwxapi = WXAPIFactory.createWXAPI(mAct.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxAuthorize = new AuthorizeWX(iwxapi, authorizeListener);

        //注册微博
        AuthInfo authInfo = new AuthInfo(mAct, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", SCOPE);
        mSsoHandler = new SsoHandler(mAct);
        wbAuthorize = new AuthorizeWB(mSsoHandler, authorizeListener);

    }

    public void authQQ() {
        if (qqAuthorize != null)
            qqAuthorize.login();
    }

    public void authWechat() {
        if (wxAuthorize != null)
            wxAuthorize.login();
        if (mAct != null) {
            // Only one receiver is kept at a time: one left from an earlier call that never got
            // its broadcast is unregistered before a new one is added, so repeated taps do not
            // stack receivers.
            if (wxReceiver != null) {
                mAct.unregisterReceiver(wxReceiver);
            }
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The first broadcast goes to the WeChat API with wxAuthorize as its event
                    // handler, so wxAuthorize must implement IWXAPIEventHandler; the receiver then
                    // unregisters itself and clears the field, so the next authWechat does not
                    // unregister it again.
                    iwxapi.handleIntent(intent, (IWXAPIEventHandler) wxAuthorize);
                    mAct.unregisterReceiver(this);
                    wxReceiver = null;
                }
            };
            wxReceiver = broadcastReceiver;
            // The broadcast comes from the app's own wxapi.WXEntryActivity; from Android 13 the
            // receiver says so (targetSdk 34 on Android 14 refuses a receiver without the flag).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mAct.registerReceiver(broadcastReceiver, new IntentFilter("multilogin"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mAct.registerReceiver(broadcastReceiver, new IntentFilter("multilogin"));
            }
        }
    }

    public void authWeibo() {
        if (wbAuthorize != null)
            wbAuthorize.login();
    }

    /**
     * Returns the Weibo SsoHandler created by init, or null before init has run.
     */
    public SsoHandler getmSsoHandler() {
        return mSsoHandler;
    }

    public Authorize getQqAuthorize() {
        return qqAuthorize;
    }
}
