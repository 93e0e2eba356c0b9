/*
 * Loads one design-case picture's detail from a JSON body the caller builds, and relays like
 * answers from AbsVoteInteractor. Every answer reaches the single OnDesignCasePicApiListener
 * field, which is checked for null when the answer arrives. Set it first, because answers that
 * come while it is null are dropped.
 */
package com.selsavex.android.data.api.designcase;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.AbsVoteInteractor;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.data.entity.showhome.VoteResult;

/**
 * Each method builds one Volley request and adds it to the shared queue, then returns at once.
 */
public class DesignCasePicDetailInteractor extends AbsVoteInteractor implements IDesignCasePicDetailInteractor {

    /**
     * Read when each answer arrives, not when the request is sent.
     */
    private OnDesignCasePicApiListener listener;

    @Override
    public void setListener(OnDesignCasePicApiListener listener) {
        this.listener = listener;
    }

    /**
     * POST /hybrid/design-case/picture/detail with json as the whole body.
     */
    @Override
    public void getDesignCaseDetail(String json) {
        String url = String.format("%s/hybrid/design-case/picture/detail", "http://wap.example/v1.2.4");
        // The json string is sent unchanged as the POST body. The error listener comes before the
        // success listener.
        JsonRequest<DesignCasePicDetail> request = new JsonRequest<>(Request.Method.POST, url, DesignCasePicDetail.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onDesignCasePicApiFailure();
                        }
                    }
                }, new Response.Listener<DesignCasePicDetail>() {
                    @Override
                    public void onResponse(DesignCasePicDetail response) {
                        if (listener == null) {
                            return;
                        }
                        // A null parsed answer is reported as failure, just like a network error.
                        if (response == null) {
                            listener.onDesignCasePicApiFailure();
                        } else {
                            listener.onDesignCasePicApiSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Override of AbsVoteInteractor's like-success hook. It goes to the picture listener's
     * onApiSuccess.
     */
    @Override
    protected void onVoteSuccess(VoteResult result) {
        if (listener != null) {
            listener.onApiSuccess(result);
        }
    }

    /**
     * Like-failure hook, forwarded to onApiFailed.
     */
    @Override
    protected void onVoteFailure() {
        if (listener != null) {
            listener.onApiFailed();
        }
    }
}
