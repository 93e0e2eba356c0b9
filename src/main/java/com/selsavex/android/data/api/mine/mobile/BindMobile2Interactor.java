/*
 * Serves the phone dialog's steps: validate, SMS code, picture captcha, bind and update. Each
 * method posts its JSON through MobileRequests.post and routes the answer to one success or
 * failure callback of mListener. Unlike the other phone interactors, its listener has no
 * onApiFailed, so a failure is reported only once. mListener is read when the answer arrives, so
 * it must still be set then.
 */
package com.selsavex.android.data.api.mine.mobile;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

/**
 * Binding or replacing the phone number from the dialog: check, SMS code (after a picture
 * captcha when the server asks for one), bind or update. One listener gets every answer;
 * setOnApiListener must come before the first call.
 */
public class BindMobile2Interactor {

    /**
     * Stands alone rather than extending the base API listener, so every failure must be handled
     * through its own callback.
     */
    public interface OnMobileApiListener {
        void OnGetCaptchaListener(CaptchaResult result);

        void OnGetCaptchaFailed();

        void OnGetGraphCaptchaListener(CaptchaResult result);

        void OnGetGraphCaptchaFailed();

        void OnUpdateListener(StatusResult result);

        void OnUpdateFailed();

        void OnValidateListener(StatusResult result);

        void OnValidateFailed();

        void OnBindListener(StatusResult result);

        void OnBindFailed();
    }

    /**
     * A single field shared by all calls; overlapping calls answer the same listener.
     */
    private OnMobileApiListener mListener;

    public void setOnApiListener(OnMobileApiListener listener) {
        mListener = listener;
    }

    /**
     * json: {"appkey","deviceid","platform","mobile","client_ip","captcha","captcha_id"}.
     */
    public void getCaptcha(String json) {
        // The body can carry a picture captcha answer and its id, as got from getGraphCaptcha,
        // when the server asks for one.
        MobileRequests.post(MobileRequests.SEND_CAPTCHA, json, CaptchaResult.class, new Response.Listener<CaptchaResult>() {
            @Override
            public void onResponse(CaptchaResult response) {
                mListener.OnGetCaptchaListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.OnGetCaptchaFailed();
            }
        });
    }

    /**
     * Posts to GRAPH_CAPTCHA; the result is delivered to its own pair of callbacks, kept apart
     * from the SMS code results.
     */
    public void getGraphCaptcha(String json) {
        MobileRequests.post(MobileRequests.GRAPH_CAPTCHA, json, CaptchaResult.class, new Response.Listener<CaptchaResult>() {
            @Override
            public void onResponse(CaptchaResult response) {
                mListener.OnGetGraphCaptchaListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.OnGetGraphCaptchaFailed();
            }
        });
    }

    /**
     * A successful reply is passed on without checking its status field.
     */
    public void validateMobile(String json) {
        MobileRequests.post(MobileRequests.VALIDATE, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.OnValidateListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.OnValidateFailed();
            }
        });
    }

    /**
     * Same timeout and retry as every call that goes through MobileRequests.post.
     */
    public void bindMobile(String json) {
        MobileRequests.post(MobileRequests.BIND, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.OnBindListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.OnBindFailed();
            }
        });
    }

    /**
     * Replaces the bound number; only OnUpdateFailed is called on error.
     */
    public void updateMobile(String json) {
        MobileRequests.post(MobileRequests.UPDATE, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.OnUpdateListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.OnUpdateFailed();
            }
        });
    }
}
