/*
 * Handles a quick-login reply like its parent: it checks for response code "000" and picks the
 * encrypted or plaintext message, but decides differently whether to store the returned session
 * id. It replaces the parent's onResponse entirely rather than calling it, so the session check
 * below is the only one applied. onSuccess and onFailure keep the parent's no-op bodies unless a
 * further subclass overrides them.
 */
package com.evvalio.jiagallery.network;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class QuickLoginQOpenRSAListener extends BaseQOpenRSAListener {
    @Override
    public void onResponse(String response) {
        Log.d(getClass().getSimpleName(), response);
        try {
            JSONObject jsonResponse = NBSJSONObjectInstrumentation.init(response);
            // A missing response_code throws JSONException, and the raw text is then reported
            // through onFailure.
            String responseCode = jsonResponse.getString("response_code");
            if ("000".equals(responseCode)) {
                JSONObject jsonMsgEncrypted = jsonResponse.optJSONObject("msg_encrypted");
                JSONObject jsonMsgPlaintext = jsonResponse.optJSONObject("msg_plaintext");
                if (jsonMsgEncrypted != null) {
                    JSONObject jsonAuthInfo = jsonResponse.optJSONObject("auth_info");
                    JSONObject result = jsonMsgEncrypted.optJSONObject("result");

                    // With statusCode "200" and a stored user id, the session is saved only if
                    // result.id matches that id. If msg_encrypted carries no result object, no
                    // session is saved. In every other case any non-empty session id is saved.
                    if("200".equals(jsonMsgEncrypted.optString("statusCode")) && !TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())){
                        //如果用户已经登陆过了
                        if(result != null && !TextUtils.isEmpty(result.optString("id")) && result.optString("id").equals(MainApplication.getInstance().getUserId_2())){
                            //登陆过的userid和快速请求返回的userid相同，取sessionid；如果不同Quick;bindwxcode;成功；的sessionid是错误的，不能被拿来用。
                            if(jsonAuthInfo != null) {
                                String sessionid = jsonAuthInfo.optString("sessionid");
                                if (!Util.isEmpty(sessionid)) {
                                    MainApplication.getInstance().saveSession(sessionid);
                                }
                            }
                        }
                    }else{
                        //否则直接取sessionid;
                        if(jsonAuthInfo != null) {
                            String sessionid = jsonAuthInfo.optString("sessionid");
                            if (!Util.isEmpty(sessionid)) {
                                MainApplication.getInstance().saveSession(sessionid);
                            }
                        }
                    }
                    // Runs whether or not a session was saved, so this call alone does not tell
                    // the caller which case applied.
                    onSuccess(jsonMsgEncrypted);
                } else {
                    // May pass null when the reply holds neither message object.
                    onSuccess(jsonMsgPlaintext);
                }
            } else {
                android.util.Log.d("Response.Listener", "QOpen request failed.responseCode:" + responseCode);
                onFailure(response);
            }
        } catch (JSONException e) {
            android.util.Log.d("Response.Listener", "QOpen request failed.", e);
            onFailure(response);
        }
    }
}
