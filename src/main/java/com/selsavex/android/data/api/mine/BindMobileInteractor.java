/*
 * Lets the full-screen phone forms call the user API, one method per step. Each method passes its
 * JSON body and result class to MobileRequests.post, which queues a POST, and routes the answer to
 * one callback of mListener. A success hands the parsed result over without checking its status,
 * so the listener must read it. A failure calls that step's failed method first and onApiFailed
 * second. getValidateCode does not use mListener and answers only the listener passed to it.
 */
package com.selsavex.android.data.api.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.mine.mobile.MobileRequests;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

/**
 * Binding or changing the phone number on the full-screen forms: check, SMS code, bind, sign in
 * with the number, update. One listener gets every answer; after the call's own failure callback
 * it is also told onApiFailed(). setOnApiListener must come before the first call.
 */
public class BindMobileInteractor {

    /**
     * Extends the base API listener so that every error path here can end with its onApiFailed.
     */
    public interface OnMobileApiListener extends com.selsavex.android.data.api.listener.OnApiListener {
        void OnMobileValidListener(StatusResult result);

        void onVerifyFailed();

        void OnGetCaptchaListener(CaptchaResult result);

        void OnGetCaptchaFailed();

        void OnBindSuccessListener(StatusResult result);

        void OnBindMobileFailed();

        void onLoginSuccess(StatusResult result);

        void onLoginFailed();

        void updateSuccess(StatusResult result);

        void updateFailed();
    }

    /**
     * Read when each answer arrives, not when the request is queued: swapping it between call and
     * answer redirects that answer, and a null here at that moment throws NullPointerException
     * inside the callback.
     */
    private OnMobileApiListener mListener;

    public void setOnApiListener(OnMobileApiListener listener) {
        mListener = listener;
    }

    /**
     * Posts to VALIDATE with the default timeout and retry of MobileRequests.post; a reply is
     * passed on even when its status reports that the number is taken.
     */
    public void validateMobile(String json) {
        MobileRequests.post(MobileRequests.VALIDATE, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.OnMobileValidListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The specific callback runs before the generic one, so a form can reset its own
                // state before any shared error handling.
                mListener.onVerifyFailed();
                mListener.onApiFailed();
            }
        });
    }

    /**
     * Posts to SEND_CAPTCHA; when the server wants a picture captcha first, the reply still
     * arrives here as a CaptchaResult, and getValidateCode sends the answer later.
     */
    public void getCaptcha(String json) {
        MobileRequests.post(MobileRequests.SEND_CAPTCHA, json, CaptchaResult.class, new Response.Listener<CaptchaResult>() {
            @Override
            public void onResponse(CaptchaResult response) {
                mListener.OnGetCaptchaListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.OnGetCaptchaFailed();
                mListener.onApiFailed();
            }
        });
    }

    /**
     * Posts the number and its SMS code to BIND; as with every call here, a null json is sent as
     * an empty body by MobileRequests.post.
     */
    public void bindMobile(String json) {
        MobileRequests.post(MobileRequests.BIND, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.OnBindSuccessListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.OnBindMobileFailed();
                mListener.onApiFailed();
            }
        });
    }

    /**
     * Signs in with the bound number and its SMS code (confirms the old number before a change).
     */
    public void mobileLogin(String json) {
        // A transport or parse error reports onLoginFailed and then onApiFailed, matching the
        // other steps.
        MobileRequests.post(MobileRequests.LOGIN, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.onLoginSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onLoginFailed();
                mListener.onApiFailed();
            }
        });
    }

    /**
     * Posts to UPDATE; the server decides whether the earlier login step was done, this method
     * does not check it.
     */
    public void updateMobile(String json) {
        MobileRequests.post(MobileRequests.UPDATE, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.updateSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.updateFailed();
                mListener.onApiFailed();
            }
        });
    }

    /**
     * Goes through a ResponseListener, so mListener is not told and onApiFailed is not called on
     * failure.
     */
    public void getValidateCode(CaptchaParams params, OnApiListener<CaptchaResult> listener) {
        MobileRequests.getValidateCode(params, listener);
    }
}
