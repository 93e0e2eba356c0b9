// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboShareAPI): sharing through the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    String KEY_ERRCODE = "_weibo_resp_errcode";
    String KEY_ERRMSG = "_weibo_resp_errstr";
    String KEY_TRANSACTION = "_weibo_transaction";

    boolean isWeiboAppInstalled();

    boolean registerApp();

    /** Reads the Weibo app's answer from the intent it started this activity with; false if there is none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener authListener);
}
