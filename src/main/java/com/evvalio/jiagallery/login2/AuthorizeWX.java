/*
 * Runs WeChat sign-in by sending a SendAuth request and turning the reply into calls on an
 * AuthorizeListener. login() only sends the request. The result arrives later in onResp, which the
 * WeChat SDK calls when the app hands its callback intent to an IWXAPIEventHandler such as this
 * one.
 */
package com.evvalio.jiagallery.login2;

import android.support.annotation.NonNull;
import android.util.Log;

import com.selsavex.android.data.entity.login.WXLoginParams;
import com.evvalio.jiagallery.utils.Util;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class AuthorizeWX implements Authorize, IWXAPIEventHandler {

    private static final String TAG = "AuthorizeWX";

    private final IWXAPI iwxapi;
    private final AuthorizeListener listener;

    public AuthorizeWX(@NonNull IWXAPI iwxapi, @NonNull AuthorizeListener listener) {
        this.iwxapi = iwxapi;
        this.listener = listener;
    }

    @Override
    public void login() {
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info scope; the state string is sent with the request and comes back with
        // the response.
        req.scope = "snsapi_userinfo";
        req.state = "multilogin";
        iwxapi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("wxlogin","onResp: "+" errCode" + baseResp.errCode + "  transaction" + baseResp.transaction + "  errStr" + baseResp.errStr);
        // Responses of other types are ignored. Only ERR_OK yields params, which carry the
        // authorization code rather than a token. User cancel maps to onCancel, and every other
        // error code maps to onError.
        if (baseResp instanceof SendAuth.Resp) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    final WXLoginParams params = new WXLoginParams();
                    params.setCode(((SendAuth.Resp)baseResp).code);
                    params.setClientIp(Util.getHostIp());
                    params.setDeviceId(Util.getDeviceId());
                    listener.onComplete(params);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancel();
                    break;
                default:
                    listener.onError();
                    break;
            }
        }
    }
}
