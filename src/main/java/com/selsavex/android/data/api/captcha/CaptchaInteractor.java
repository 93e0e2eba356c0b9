/*
 * Requests a new picture captcha. The mobile params are serialized with fastjson into the POST
 * body, and the request gets a longer timeout and one retry. The parsed CaptchaResult or the error
 * reaches the caller's OnApiListener through a ResponseListener.
 */
package com.selsavex.android.data.api.captcha;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.capthca.CaptchaResult;
import com.selsavex.android.data.entity.login.MobileParams;

public class CaptchaInteractor implements ICaptchaInteractor {

    @Override
    public void getNewCode(MobileParams params, OnApiListener<CaptchaResult> listener) {
        // The params go as the JSON body: {"appkey","platform","client_ip","deviceid"}.
        String url = String.format("%s/api/user/captcha/graph", "https://api.example/v1.2.4");
        // One ResponseListener object is passed twice below, as the success listener and as the
        // error listener, and it is built with the url.
        ResponseListener<CaptchaResult> responseListener = new ResponseListener<>(url, listener);
        JsonRequest<CaptchaResult> request = new JsonRequest<>(Request.Method.POST, url, CaptchaResult.class,
                JSON.toJSONString(params), responseListener, responseListener);
        // The first try waits 10000 ms. With the default backoff multiplier of 1, the single retry
        // waits 10000 + 10000 × 1 = 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing returns at once, and the answer arrives later through responseListener.
        NetworkManager.getRequestQueue().add(request);
    }
}
