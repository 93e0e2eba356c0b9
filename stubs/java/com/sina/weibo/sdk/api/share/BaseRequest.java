// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.BaseRequest): a request sent to the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public abstract class BaseRequest {

    public String transaction;

    public abstract void toBundle(Bundle bundle);
}
