/*
 * Handles a Volley string response by parsing it as JSON and checking its response code. A code of
 * "000" counts as success: the encrypted message object is preferred over the plaintext one, and
 * when it is present any non-empty session id in auth_info is stored on the application before
 * onSuccess runs. Any other code, or a JSON error, passes the raw text to onFailure. Both
 * callbacks do nothing by default, so subclasses override whichever they need.
 */
package com.evvalio.jiagallery.network;

import android.util.Log;

import com.android.volley.Response;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseQOpenRSAListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
        Log.d(getClass().getSimpleName(), response);
        try {
            JSONObject jsonResponse = NBSJSONObjectInstrumentation.init(response);
            String responseCode = jsonResponse.getString("response_code");
            // The comparison is on the exact string, so a code sent as "0" or "00" is treated as
            // failure.
            if ("000".equals(responseCode)) {
                JSONObject jsonMsgEncrypted = jsonResponse.optJSONObject("msg_encrypted");
                JSONObject jsonMsgPlaintext = jsonResponse.optJSONObject("msg_plaintext");
                if (jsonMsgEncrypted != null) {
                    JSONObject jsonAuthInfo = jsonResponse.optJSONObject("auth_info");
                    if (jsonAuthInfo != null) {
                        String sessionid = jsonAuthInfo.optString("sessionid");
                        if (!Util.isEmpty(sessionid)) {
                            MainApplication.getInstance().saveSession(sessionid);
                        }
                    }
                    onSuccess(jsonMsgEncrypted);
                } else {
                    // This is null when neither msg_encrypted nor msg_plaintext holds an object,
                    // so onSuccess must accept null.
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

    public void onSuccess(JSONObject response) {
    }

    public void onFailure(String rawResponse){};
}
