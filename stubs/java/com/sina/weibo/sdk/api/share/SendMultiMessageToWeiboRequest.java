// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest): post a message.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString(IWeiboShareAPI.KEY_TRANSACTION, transaction);
        if (multiMessage != null) {
            multiMessage.toBundle(bundle);
        }
    }
}
