// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.BaseResponse): the Weibo app's answer to a
// request. errCode: 0 success, 1 cancel, 2 failure.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class BaseResponse {

    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    public int errCode;
    public String errMsg;
    public String transaction;

    static BaseResponse fromBundle(Bundle bundle) {
        BaseResponse response = new BaseResponse();
        response.errCode = bundle.getInt(IWeiboShareAPI.KEY_ERRCODE, ERR_FAIL);
        response.errMsg = bundle.getString(IWeiboShareAPI.KEY_ERRMSG);
        response.transaction = bundle.getString(IWeiboShareAPI.KEY_TRANSACTION);
        return response;
    }
}
