/*
 * Receives WeChat's intents in onCreate and onNewIntent and passes them to the SDK, which calls
 * back onReq or onResp on this activity. Answers to a message send become ShareUtils.setCallBack
 * calls: OK counts as success, user cancel as failure type 4, and any other code as type 3 with
 * WeChat's error text. Each handled event, and each intent the SDK rejects, ends in finish.
 */
package com.selsavex.share.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selsavex.share.obj.MSG;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat calls back (the app's wxapi.WXEntryActivity extends it). It hands WeChat's
 * intent to the SDK; the answer to a share goes to ShareUtils.setCallBack under the share's
 * transaction id, and the screen closes.
 */
public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {
    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false turns off the SDK's signature check, unlike the true used in ShareUtils.
        api = WXAPIFactory.createWXAPI(this, KeyParams.getInstance().weiChatAppId, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types only close the screen.
        if (resp instanceof SendMessageToWX.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ShareUtils.setCallBack(resp.transaction, true, null);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    MSG msg = new MSG();
                    msg.type = 4;
                    msg.msg = "分享取消";
                    ShareUtils.setCallBack(resp.transaction, false, msg);
                    break;
                }
                default: {
                    MSG msg = new MSG();
                    msg.type = 3;
                    msg.msg = resp.errStr;
                    ShareUtils.setCallBack(resp.transaction, false, msg);
                    break;
                }
            }
        }
        finish();
    }
}
