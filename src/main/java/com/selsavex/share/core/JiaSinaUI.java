/*
 * Runs one Weibo operation, either authorization or sharing, chosen by the intent's isAuth extra,
 * and reports the result to ShareUtils under the launching uuid. In auth mode an SsoHandler
 * authorizes, results come back through onActivityResult, and AuthListener stores the token and
 * returns it in the MSG. In share mode a WeiboMultiMessage is built from the ShareModel and sent
 * with any stored token. The outcome returns through onNewIntent to onResponse, unless the token
 * listener reports a failure or cancel first. Every finishing path goes through
 * authOrShareFinished, which closes the screen and calls back once.
 */
package com.selsavex.share.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selsavex.share.obj.AccessTokenKeeper;
import com.selsavex.share.obj.MSG;
import com.selsavex.share.obj.ShareLog;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

@NBSInstrumented
public class JiaSinaUI extends Activity implements IWeiboHandler.Response {
    /**
     * Set from the isAuth extra. It picks the mode and also decides whether onNewIntent and
     * onActivityResult are handled.
     */
    private boolean isJustAuth;

    /**
     * Created only in share mode, so it stays null during authorization.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    private SsoHandler mSsoHandler = null;

    private AuthInfo mAuthInfo = null;
    /**
     * Comma-separated permission list, passed to both the authorization AuthInfo and the one sent
     * with share requests.
     */
    public static final String SCOPE = // 应用申请的高级权限
            "email," + "direct_messages_read," + "direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,"
                    + "statuses_to_me_read,follow_app_official_microblog,"
                    + "invitation_write";

    private ShareModel shareModel;

    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // In auth mode mWeiboShareAPI was never created, so new intents are ignored there.
        if (!isJustAuth) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    private void init(Bundle savedInstanceState) {
        initData(savedInstanceState);
        if (isJustAuth) {
            ShareLog.log("新浪授权>>>>>>");
            mAuthInfo = new AuthInfo(this, KeyParams.getInstance().sinaAppKey, KeyParams.getInstance().sinaRedirectUrl, SCOPE);
            mSsoHandler = new SsoHandler(this, mAuthInfo);
            mSsoHandler.authorize(new AuthListener());
        } else {
            ShareLog.log("新浪分享>>>>>>");
            mWeiboShareAPI =  WeiboShareSDK.createWeiboAPI(this, KeyParams.getInstance().sinaAppKey);
            mWeiboShareAPI.registerApp();
            // When recreated from saved state, the launching intent is checked for a Weibo
            // response before doShare runs.
            if (savedInstanceState != null) {
                mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            }
            doShare();
        }
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isJustAuth = intent.getBooleanExtra("isAuth", false);
        uuid = intent.getStringExtra("uuid");
        shareModel = intent.getParcelableExtra("shareModel");
    }

    //分享
    private void doShare() {
        // A missing model closes the screen without calling ShareUtils.setCallBack, so the caller
        // gets no result.
        if (shareModel == null || mWeiboShareAPI == null) {
            finish();
            return;
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // 1. 初始化微博的分享消息
        if (shareModel.shareUrl != null) {
            // Each part of the message is attached only when its source field is non-null. Text
            // and image titles both come from title.
            weiboMessage.mediaObject = getWebpageObj();
        }

        if (shareModel.imagePath != null) {
            weiboMessage.imageObject = getImageObj();
        }
        if (shareModel.title != null) {
            weiboMessage.textObject = getTextObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
            AuthInfo authInfo = new AuthInfo(this, KeyParams.getInstance().sinaAppKey, KeyParams.getInstance().sinaRedirectUrl, SCOPE);
            // If nothing is stored, an empty token string is sent.
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            ShareLog.log(KeyParams.getInstance().sinaAppKey + "   " + KeyParams.getInstance().sinaRedirectUrl);
            // onComplete only saves a new token. A failed or cancelled authorization ends the share
            // here; otherwise the share result reaches the caller through onResponse.
            mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException e) {
                    ShareLog.log("WeiboAuthListener分享异常!!!!!!!!!!!!!!!!!!!");
                    MSG msg = new MSG();
                    msg.type = 3;
                    msg.msg = e.getMessage();
                    authOrShareFinished(false, msg);
                }

                @Override
                public void onComplete(Bundle values) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
                    AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                    ShareLog.log("WeiboAuthListener分享成功!!!!!!!!!!!!!!!!!!!");
                }

                @Override
                public void onCancel() {
                    ShareLog.log("WeiboAuthListener分享取消!!!!!!!!!!!!!!!!!!!");
                    MSG msg = new MSG();
                    msg.type = 4;
                    msg.msg = "分享取消";
                    authOrShareFinished(false, msg);
                }
            });
    }



    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Codes 0, 1 and 2 map to success, cancel (type 4) and failure (type 3, carrying errMsg).
        // Any other code sends no callback and leaves the screen open.
        switch (baseResponse.errCode) {
            case 0:
                ShareLog.log("回调成功!!!!!!!!!!!!!!!!!!!");
                authOrShareFinished(true, null);
                break;
            case 1:
                ShareLog.log("回调取消!!!!!!!!!!!!!!!!!!!");
                MSG msg1 = new MSG();
                msg1.type = 4;
                msg1.msg = "分享取消";
                authOrShareFinished(false, msg1);
                break;
            case 2:
                ShareLog.log("回调失败!!!!!!!!!!!!!!!!!!!");
                MSG msg = new MSG();
                msg.type = 3;
                msg.msg = baseResponse.errMsg;
                authOrShareFinished(false, msg);
                break;
        }
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = shareModel.title;
        return textObject;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
            // The image is passed by file path.
            imageObject.imagePath = shareModel.imagePath;
        imageObject.title = shareModel.title;
        return imageObject;
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareModel.title;
        // description falls back to title when null.
        mediaObject.description = shareModel.description == null ? shareModel.title : shareModel.description;

        // 设置 Bitmap 类型的缩略图到网页对象里
        if (shareModel.imagePath != null) {
            // Decodes with a sample size derived from 50x50 bounds. For a 400x300 file: 300/50 = 6
            // and 400/50 = 8 use integer division, the larger value 8 becomes inSampleSize, and
            // the thumbnail comes out about 50x37.
            mediaObject.setThumbImage(BitmapUtil.getBitmap(shareModel.imagePath, 50, 50));
        } else {
            // Without an image path, the app logo resource is decoded and re-encoded as JPEG.
            // Quality starts at 100 and drops by 5 until the bytes are at most 20480, with 5 as
            // the last quality tried.
            mediaObject.setThumbImage(BitmapUtil.compress(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), shareModel.applogoId)));
        }
        mediaObject.actionUrl = shareModel.shareUrl;
        mediaObject.defaultText = "星屋App分享";
        return mediaObject;
    }

    /**
     * 授权回调监听器
     */
    private class AuthListener implements WeiboAuthListener {

        /**
         * A cancelled authorization is reported as a failure with type 4.
         */
        @Override
        public void onCancel() {
            MSG msg = new MSG();
            msg.type = 4;
            msg.msg = "授权取消";
            authOrShareFinished(false, msg);
        }

        @Override
        public void onComplete(Bundle values) {

            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid session is saved and returned as a success message of type 2 carrying token,
            // expiry and uid. Otherwise the failure message is type 1 and holds the bundle's
            // "code" value, which may be null.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences，保存授权结果
                AccessTokenKeeper.writeAccessToken(JiaSinaUI.this, mAccessToken);
                MSG msg = new MSG();
                msg.type = 2;
                msg.msg = "授权成功";
                msg.mAuthBackInfo = new MSG.AuthBackInfo();
                msg.mAuthBackInfo.token = mAccessToken.getToken();
                msg.mAuthBackInfo.expires_in = mAccessToken.getExpiresTime();
                msg.mAuthBackInfo.uid = mAccessToken.getUid();
                authOrShareFinished(true, msg);
            } else {
                // 当您注册的应用程序签名不正确时，就会收到错误Code，请确保签名正确
                MSG msg = new MSG();
                msg.type = 1;
                msg.msg = values.getString("code");
                authOrShareFinished(false, msg);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Authorization exceptions are reported as type 3 with the exception message.
            MSG msg = new MSG();
            msg.type = 3;
            msg.msg = e.getMessage();
            authOrShareFinished(false, msg);
        }
    }

    //授权和分享回调
    private void authOrShareFinished(boolean isSuccess, MSG msg) {
        // Every result path in this screen goes through here, so the screen closes and the caller
        // is notified exactly once per path.
        finish();
        ShareUtils.setCallBack(uuid, isSuccess, msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only auth mode forwards results to the SsoHandler. Share results come back through
        // onNewIntent.
        if (isJustAuth) {
            // SSO 授权回调
            // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
