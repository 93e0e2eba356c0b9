package com.selsavex.android.data.api.login;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;
import com.selsavex.android.data.entity.login.InitPasswordParams;
import com.selsavex.android.data.entity.login.LoginParams;
import com.selsavex.android.data.entity.login.UserResult;
import com.selsavex.android.data.entity.login.ValidateParams;

/**
 * The account calls of the user API: sign-in (any kind, told apart by the body's type), SMS
 * code, register, forgotten password and setting a password. Each params object is the JSON
 * body; each answer goes to the given listener.
 */
public class LoginInteractor {
    private static final String HOST = "https://api.example/v1.2.4";

    public void login(LoginParams params, OnApiListener<UserResult> listener) {
        post("/api/user/login", JSON.toJSONString(params), UserResult.class, listener);
    }

    /**
     * Sends an SMS code to params.mobile; the answer may ask for a picture captcha first
     * (captcha_result), which is then sent again in params.captcha / captcha_id.
     */
    public void getValidateCode(CaptchaParams params, OnApiListener<CaptchaResult> listener) {
        post("/api/user/captcha/send", JSON.toJSONString(params), CaptchaResult.class, listener);
    }

    /**
     * Creates the account of the phone number, checked by its SMS code, and signs it in.
     */
    public void register(ValidateParams params, OnApiListener<UserResult> listener) {
        post("/api/user/register", JSON.toJSONString(params), UserResult.class, listener);
    }

    /**
     * Signs in the account of the phone number, checked by its SMS code, to set a new password.
     */
    public void resetPassword(ValidateParams params, OnApiListener<UserResult> listener) {
        post("/api/user/password/reset", JSON.toJSONString(params), UserResult.class, listener);
    }

    public void initPassword(InitPasswordParams params, OnApiListener<StatusResult> listener) {
        post("/api/user/password/init", JSON.toJSONString(params), StatusResult.class, listener);
    }

    private <T> void post(String path, String body, Class<T> clazz, OnApiListener<T> listener) {
        String url = String.format("%s%s", HOST, path);
        ResponseListener<T> responseListener = new ResponseListener<>(url, listener);
        JsonRequest<T> request = new JsonRequest<>(Request.Method.POST, url, clazz, body,
                responseListener, responseListener);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }
}
