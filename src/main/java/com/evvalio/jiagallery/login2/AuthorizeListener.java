package com.evvalio.jiagallery.login2;

import com.selsavex.android.data.entity.login.LoginParams;

/**
 * Result of a third-party (WeChat, Weibo, QQ) authorisation.
 */
public interface AuthorizeListener {
    /**
     * Authorised: the params carry what the server needs to sign the user in.
     */
    void onComplete(LoginParams params);

    void onCancel();

    void onError();
}
