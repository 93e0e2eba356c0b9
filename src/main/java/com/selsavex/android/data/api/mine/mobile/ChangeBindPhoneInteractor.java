/*
 * Runs the change of a bound number: a code to the old number, its check, then the new number with
 * its code. Each step posts through MobileRequests.post and reports to one callback pair of
 * mListener. The server checks the step order; the methods here send whatever they are given.
 * getValidateCode answers the listener passed to it instead.
 */
package com.selsavex.android.data.api.mine.mobile;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.capthca.CaptchaParams;
import com.selsavex.android.data.entity.capthca.CaptchaResult;

/**
 * Changing the bound phone number: a code to the old number, its check, then the new number with
 * its code. One listener gets every answer; setListener must come before the first call.
 */
public class ChangeBindPhoneInteractor {

    /**
     * Extends the base API listener, though failures here only reach the step's own failure
     * method.
     */
    public interface onChangePhoneApiListener extends com.selsavex.android.data.api.listener.OnApiListener {
        void onGetCaptchaSuccess(CaptchaResult result);

        void onGetCaptchaFailed();

        void onVerifyMobileSuccess(StatusResult result);

        void onVerifyMobileFailed();

        void updateSuccess(StatusResult result);

        void updateFailed();
    }

    /**
     * Shared by all steps; set it through setListener before any call.
     */
    private onChangePhoneApiListener mListener;

    public void setListener(onChangePhoneApiListener listener) {
        mListener = listener;
    }

    public void getCaptcha(String json) {
        // Used for the old number first and the new one later; the body chooses which.
        MobileRequests.post(MobileRequests.SEND_CAPTCHA, json, CaptchaResult.class, new Response.Listener<CaptchaResult>() {
            @Override
            public void onResponse(CaptchaResult response) {
                mListener.onGetCaptchaSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onGetCaptchaFailed();
            }
        });
    }

    /**
     * Checks the code sent to the bound (old) number; json: {…, "mobile","code"}.
     */
    public void verifyMobile(String json) {
        // Posts to VERIFY; success is passed on without checking the status field.
        MobileRequests.post(MobileRequests.VERIFY, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.onVerifyMobileSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onVerifyMobileFailed();
            }
        });
    }

    /**
     * json: {…, new "mobile","code","user_id","session_id"}.
     */
    public void updateMobile(String json) {
        // Sent after verifyMobile has succeeded; an error calls updateFailed only.
        MobileRequests.post(MobileRequests.UPDATE, json, StatusResult.class, new Response.Listener<StatusResult>() {
            @Override
            public void onResponse(StatusResult response) {
                mListener.updateSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.updateFailed();
            }
        });
    }

    /**
     * Resends the SMS code with a picture captcha answer in the params.
     */
    public void getValidateCode(CaptchaParams params, OnApiListener<CaptchaResult> listener) {
        MobileRequests.getValidateCode(params, listener);
    }
}
