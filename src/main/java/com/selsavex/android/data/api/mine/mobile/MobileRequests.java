package com.selsavex.android.data.api.mine.mobile;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

/**
 * The account calls about the user's phone number, shared by the bind and change interactors.
 * Every call is a POST of the JSON body the screen built to the user API.
 */
public final class MobileRequests {
    public static final String HOST = "https://api.example/v1.2.4";

    /** Checks that a number is well formed and not bound yet. */
    public static final String VALIDATE = "/api/user/mobile/validate";
    /** Sends an SMS code to a number (may ask for a picture captcha first). */
    public static final String SEND_CAPTCHA = "/api/user/captcha/send";
    /** A new picture captcha. */
    public static final String GRAPH_CAPTCHA = "/api/user/captcha/graph";
    /** Binds a number, with its SMS code, to the signed-in user. */
    public static final String BIND = "/api/user/mobile/bind";
    /** Replaces the bound number by a new one, with its SMS code. */
    public static final String UPDATE = "/api/user/mobile/update";
    /** Confirms the bound number with its SMS code before a change. */
    public static final String VERIFY = "/api/user/mobile/verify";
    /** Signs in with the bound number and its SMS code. */
    public static final String LOGIN = "/api/user/mobile/login";

    private MobileRequests() {
    }

    public static String url(String path) {
        return String.format("%s%s", HOST, path);
    }

    public static <T> void post(String path, String json, Class<T> clazz, Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        JsonRequest<T> request = new JsonRequest<>(Request.Method.POST, url(path), clazz,
                json == null ? "" : json, errorListener, listener);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Asks for the SMS code again with the picture captcha answer filled in the params.
     */
    public static void getValidateCode(CaptchaParams params, OnApiListener<CaptchaResult> listener) {
        ResponseListener<CaptchaResult> responseListener = new ResponseListener<>(url(SEND_CAPTCHA), listener);
        post(SEND_CAPTCHA, JSON.toJSONString(params), CaptchaResult.class, responseListener, responseListener);
    }
}
