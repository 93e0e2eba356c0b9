/*
 * Runs Weibo SSO sign-in and turns the outcome into calls on an AuthorizeListener. login() asks
 * the SsoHandler to authorize with this object as the callback. Success builds WBLoginParams from
 * the returned token and uid plus the host IP and device id, while cancel and failure map straight
 * to listener.onCancel and listener.onError.
 */
package com.evvalio.jiagallery.login2;

import android.support.annotation.NonNull;

import com.selsavex.android.data.entity.login.WBLoginParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.evvalio.jiagallery.utils.Util;

public class AuthorizeWB implements Authorize, WbAuthListener {

    private static final String TAG = "AuthorizeWB";
    /**
     * Comma-separated list of Weibo permission names, held as one string.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    private final SsoHandler mSsoHandler;
    private final AuthorizeListener listener;

    public AuthorizeWB(@NonNull SsoHandler ssoHandler, @NonNull AuthorizeListener listener) {
        this.mSsoHandler = ssoHandler;
        this.listener = listener;
    }

    @Override
    public void login() {
        mSsoHandler.authorize(this);
    }

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        // Only the token and uid are taken from the access token; its expiry is not passed on.
        WBLoginParams params = new WBLoginParams();
        params.setToken(oauth2AccessToken.getToken());
        params.setUid(oauth2AccessToken.getUid());
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        listener.onComplete(params);
    }

    @Override
    public void cancel() {
        listener.onCancel();
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        listener.onError();
    }

}
