/*
 * Sends a like or an unlike as a POST JsonRequest for VoteResult, with the caller's params as its
 * body, on the shared Volley queue. voteAdd and voteCancel differ only in their path. The
 * request's callbacks call the subclass's onVoteSuccess or onVoteFailure, and no result is
 * returned to the caller.
 */
package com.selsavex.android.data.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.showhome.VoteResult;

/**
 * The like requests of the detail pages. The subclass hands the answer, or the failure, to
 * its listener.
 */
public abstract class AbsVoteInteractor {

    /**
     * Each vote URL is this host followed by its path, for example GALLERY_WAP_HOST + "/vote/add".
     */
    protected static final String GALLERY_WAP_HOST = "http://gallery-wap.example/v1.2.4";

    /**
     * params is {"entity_type","entity_id","user_id","device_token"} as the presenter builds it.
     */
    public void voteAdd(String params) {
        vote(String.format("%s/vote/add", GALLERY_WAP_HOST), params);
    }

    public void voteCancel(String params) {
        vote(String.format("%s/vote/cancel", GALLERY_WAP_HOST), params);
    }

    private void vote(String url, String params) {
        // A null params is sent as an empty string; the failure callback drops the VolleyError and
        // hands no detail to the subclass.
        JsonRequest<VoteResult> request = new JsonRequest<>(Request.Method.POST, url, VoteResult.class, params == null ? "" : params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onVoteFailure();
                    }
                }, new Response.Listener<VoteResult>() {
                    @Override
                    public void onResponse(VoteResult response) {
                        onVoteSuccess(response);
                    }
                });
        // The shared queue is built on first use if the application has not built it yet.
        NetworkManager.getRequestQueue().add(request);
    }

    protected abstract void onVoteSuccess(VoteResult result);

    protected abstract void onVoteFailure();
}
