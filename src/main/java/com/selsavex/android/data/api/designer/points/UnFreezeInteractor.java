/*
 * Reads a designer's freeze status and asks to unfreeze the designer, reporting both to the one
 * ApiListener field. It uses the same status URL and host as FreezeStateInteractor, but the
 * callback names differ: the status goes to onApiSuccess or onApiFailed. In both requests a null
 * parsed answer is treated as a failure. onViewDestroy clears the field, after which late answers
 * stop at the null checks.
 */
package com.selsavex.android.data.api.designer.points;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;

/**
 * Each method builds one Volley request and adds it to the shared queue, then returns at once.
 */
public class UnFreezeInteractor implements IUnFreezeInteractor {

    /**
     * Read when each answer arrives, so it must be set before the request and stays until
     * onViewDestroy.
     */
    private ApiListener listener;

    @Override
    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFreezeState(String designerId) {
        // Shares FreezeStateInteractor.HOST, so both classes query the same status endpoint.
        String url = String.format("%s/designer/freeze/status?designerId=%s", FreezeStateInteractor.HOST, designerId);
        // The error listener comes before the success listener.
        JsonRequest<FreezeStateResponse> request = new JsonRequest<>(Request.Method.GET, url, FreezeStateResponse.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<FreezeStateResponse>() {
                    @Override
                    public void onResponse(FreezeStateResponse response) {
                        if (listener == null) {
                            return;
                        }
                        // A null parsed answer goes to onApiFailed, just like a network error.
                        if (response == null) {
                            listener.onApiFailed();
                        } else {
                            listener.onApiSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * POST /designer/unfreeze {"designer_id","user_status"}; status 2 spends the designer's points.
     */
    @Override
    public void unFreezeRequest(String designerId, int userStatus) {
        String url = String.format("%s/designer/unfreeze", FreezeStateInteractor.HOST);
        // For unFreezeRequest("42", 2) the body carries designer_id as the string "42" and
        // user_status as the number 2.
        JSONObject json = new JSONObject();
        json.put("designer_id", designerId);
        json.put("user_status", userStatus);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json.toJSONString(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onUnFreezeRequestFail();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        if (listener == null) {
                            return;
                        }
                        // A null parsed answer counts as a failed unfreeze request.
                        if (result == null) {
                            listener.onUnFreezeRequestFail();
                        } else {
                            listener.onUnFreezeRequestSuccess(result);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void onViewDestroy() {
        // Only clears the field. Requests already queued still complete, but nothing is told of
        // their answers.
        listener = null;
    }
}
