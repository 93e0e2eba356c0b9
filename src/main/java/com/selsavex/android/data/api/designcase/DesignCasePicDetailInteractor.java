package com.selsavex.android.data.api.designcase;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.data.entity.showhome.VoteResult;

/**
 * Each method builds one Volley request and adds it to the shared queue, then returns at once.
 */
public class DesignCasePicDetailInteractor implements IDesignCasePicDetailInteractor {

    private static final String GALLERY_WAP_HOST = "http://gallery-wap.example/v1.2.4";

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
     * params is {"entity_type","entity_id","user_id","device_token"} as the presenter builds it.
     */
    @Override
    public void voteAdd(String params) {
        vote(String.format("%s/vote/add", GALLERY_WAP_HOST), params);
    }

    @Override
    public void voteCancel(String params) {
        vote(String.format("%s/vote/cancel", GALLERY_WAP_HOST), params);
    }

    private void vote(String url, String params) {
        JsonRequest<VoteResult> request = new JsonRequest<>(Request.Method.POST, url, VoteResult.class, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<VoteResult>() {
                    @Override
                    public void onResponse(VoteResult response) {
                        if (listener != null) {
                            listener.onApiSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
