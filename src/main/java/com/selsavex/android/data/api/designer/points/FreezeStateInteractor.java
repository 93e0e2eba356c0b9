/*
 * Reads a designer's freeze status and asks to freeze the designer. Both answers go to the one
 * ApiListener field, and a null parsed answer is treated like a network error. Call setListener
 * before any request. After onViewDestroy, the null checks in each callback discard whatever is
 * still in flight.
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
public class FreezeStateInteractor implements IFreezeStateInteractor {

    /**
     * Package-private so UnFreezeInteractor builds its URLs on the same host.
     */
    static final String HOST = "http://wap.example/v1.2.4";

    /**
     * Read by each callback when its answer arrives, so a later setListener or onViewDestroy
     * changes where already queued answers go.
     */
    private ApiListener listener;

    @Override
    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFreezeState(String designerId) {
        // designerId is inserted as given; "42" gives …/designer/freeze/status?designerId=42.
        String url = String.format("%s/designer/freeze/status?designerId=%s", HOST, designerId);
        // JsonRequest takes the error listener first, then the success listener.
        JsonRequest<FreezeStateResponse> request = new JsonRequest<>(Request.Method.GET, url, FreezeStateResponse.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onGetStateFailed();
                        }
                    }
                }, new Response.Listener<FreezeStateResponse>() {
                    @Override
                    public void onResponse(FreezeStateResponse response) {
                        if (listener == null) {
                            return;
                        }
                        // Because a null answer becomes onGetStateFailed, a set listener receives
                        // exactly one of the two state callbacks.
                        if (response == null) {
                            listener.onGetStateFailed();
                        } else {
                            listener.onGetStateSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * POST /designer/freeze {"designer_id"}: the designer stops taking orders.
     */
    @Override
    public void freezeRequest(String designerId) {
        String url = String.format("%s/designer/freeze", HOST);
        // For designerId "42" the body is {"designer_id":"42"}. The id stays a JSON string because
        // the parameter is a String.
        JSONObject json = new JSONObject();
        json.put("designer_id", designerId);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json.toJSONString(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onFreezeFailed();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        if (listener == null) {
                            return;
                        }
                        // A null parsed answer is reported as onFreezeFailed, the same as a
                        // network error.
                        if (result == null) {
                            listener.onFreezeFailed();
                        } else {
                            listener.onFreezeSuccess(result);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void onViewDestroy() {
        // Only clears the field. Requests already queued still run, but their callbacks return
        // early.
        listener = null;
    }
}
