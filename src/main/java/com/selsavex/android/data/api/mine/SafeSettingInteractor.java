/*
 * Links a third-party account to the signed-in user or removes that link. Each method builds a
 * POST with a fastjson parser for its result class, wraps the caller's listener in a
 * ResponseListener keyed by the URL, and queues the request. No listener is stored, so several
 * calls can run at once, each answering its own caller.
 */
package com.selsavex.android.data.api.mine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.login.BindThirdResponse;
import com.selsavex.android.data.entity.login.LoginParams;

/**
 * Binds a third-party account (WeChat, QQ, Weibo) to the logged-in user, or frees it again.
 */
public class SafeSettingInteractor {

    /**
     * HTTPS host shared by both calls.
     */
    private static final String HOST = "https://api.example/v1.2.4";

    /**
     * The login parameters of the third-party sign-in are sent as the JSON body.
     */
    public void bindThirdAccount(LoginParams params, OnApiListener<BindThirdResponse> listener) {
        // Kept final and passed to ResponseListener as well, so the listener knows which address
        // answered.
        final String url = String.format("%s/api/user/bindThirdAccount", HOST);
        // The params object is serialized by fastjson at call time, so later changes to it do not
        // reach this request.
        ParseableJsonRequest<BindThirdResponse> request = new ParseableJsonRequest<>(Request.Method.POST, url,
                JSON.toJSONString(params), new Parser<BindThirdResponse>() {
            @Override
            public BindThirdResponse parse(byte[] data) throws JSONException {
                // Parses the raw bytes directly; a malformed body throws JSONException, which the
                // request turns into an error.
                return JSON.parseObject(data, BindThirdResponse.class);
            }
        }, new ResponseListener<>(url, listener));
        // Added to the shared queue, so the listener is called back later, not from within this
        // method.
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * json: {"deviceid","client_ip","user_id","td_type"} as the view builds it.
     */
    public void unBindThirdAccount(String json, OnApiListener<StatusResult> listener) {
        // Unlike the bind call, the body is the caller's JSON string, sent as given.
        final String url = String.format("%s/api/user/unbindThirdAccount", HOST);
        ParseableJsonRequest<StatusResult> request = new ParseableJsonRequest<>(Request.Method.POST, url,
                json, new Parser<StatusResult>() {
            @Override
            public StatusResult parse(byte[] data) throws JSONException {
                // Only the status is read back; an unbind returns no account data.
                return JSON.parseObject(data, StatusResult.class);
            }
        }, new ResponseListener<>(url, listener));
        NetworkManager.getRequestQueue().add(request);
    }
}
