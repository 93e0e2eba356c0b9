/*
 * Binds a phone number in steps: validate the number, get an SMS code, then bind. Each step posts
 * through MobileRequests.post and sends its result or failure to one callback pair of mListener.
 * Errors reach only the step's own failure method, never onApiFailed. getValidateCode uses the
 * listener passed to it rather than mListener.
 */
package com.selsavex.android.data.api.mine.mobile;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

/**
 * Binding a phone number in two steps (number, then SMS code). One listener gets every answer;
 * setOnApiListener must come before the first call.
 */
public class BindPhoneInteractor {

    /**
     * Extends the base API listener, but the calls in this class report errors only through their
     * own failure methods.
     */
    public interface OnPhoneApiListener extends com.selsavex.android.data.api.listener.OnApiListener {
        void onMobileValidListener(StatusResult result);

        void onMobileValidFailed();

        void onGetCaptchaListener(CaptchaResult result);

        void onGetCaptchaFailed();

        void onBindSuccessListener(StatusResult result);

        void onBindMobileFailed();

        void updateSuccess(StatusResult result);

        void updateFailed();
    }

    /**
     * Read when each answer arrives; a null at that time throws NullPointerException in the
     * callback.
     */
    private OnPhoneApiListener mListener;

    public void setOnApiListener(OnPhoneApiListener listener) {
        mListener = listener;
    }

    /**
     * json: {"appkey","deviceid","app_id","mobile","client_ip"}.
     */
    public void validateMobile(String json) {
        // A reply whose status says the number is already bound still arrives as a success.
        MobileRequests.post(MobileRequests.VALIDATE, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.onMobileValidListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onMobileValidFailed();
            }
        });
    }

    /**
     * json: {"appkey","deviceid","platform","mobile","client_ip"}.
     */
    public void getCaptcha(String json) {
        // When the server wants a picture captcha, the reply reports it and the code can be
        // requested again through getValidateCode.
        MobileRequests.post(MobileRequests.SEND_CAPTCHA, json, CaptchaResult.class, new Response.Listener<CaptchaResult>() {
            @Override
            public void onResponse(CaptchaResult response) {
                mListener.onGetCaptchaListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onGetCaptchaFailed();
            }
        });
    }

    /**
     * json: {…, "code","user_id","session_id"}.
     */
    public void bindMobile(String json) {
        // The body must carry the code the user typed with the user and session ids.
        MobileRequests.post(MobileRequests.BIND, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.onBindSuccessListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onBindMobileFailed();
            }
        });
    }

    /**
     * Errors from this call reach the given listener, not mListener.
     */
    public void getValidateCode(CaptchaParams params, OnApiListener<CaptchaResult> listener) {
        MobileRequests.getValidateCode(params, listener);
    }
}
