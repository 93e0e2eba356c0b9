/*
 * Sends two Volley requests to the order API host: a GET for the refusal reasons of a status, and
 * a POST that refuses an order with a chosen reason id and text. Both requests are added to the
 * NetworkManager queue and answer asynchronously. Each success or error becomes one call on the
 * listener, and a null parsed response counts as a failure. The listener is read when the answer
 * arrives, so whichever listener is set at that moment is notified.
 */
package com.selsavex.android.data.api.mine.order;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.order.DesignerOrder;
import com.selsavex.android.data.api.order.RefuseListResponse;

import org.json.JSONObject;

/**
 * Loads the refusal reasons that fit an order status and refuses an order with one of them.
 */
public class RefuseReasonInteractor implements IRefuseReasonInteractor {

    private static final String HOST = "http://api.example/v1.2.4";

    /**
     * One listener is shared by both requests; while it is null, successes and errors alike are
     * dropped.
     */
    private ApiListener listener;

    @Override
    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getRefuseReasonList(int orderStatus) {
        // The status goes into the query string as an integer; for example, status 0 gives
        // .../refuse-reason/list?status=0.
        String url = String.format("%s/hybrid/designer/bid/refuse-reason/list?status=%d", HOST, orderStatus);
        JsonRequest<RefuseListResponse> request = new JsonRequest<>(Request.Method.GET, url, RefuseListResponse.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onGetRefuseReasonListFail();
                        }
                    }
                }, new Response.Listener<RefuseListResponse>() {
            @Override
            public void onResponse(RefuseListResponse response) {
                // Returning early means an answer that arrives while no listener is attached is
                // discarded, not treated as success or failure.
                if (listener == null) {
                    return;
                }
                if (response != null) {
                    listener.onGetRefuseReasonListSuccess(response);
                } else {
                    listener.onGetRefuseReasonListFail();
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Body: {"id":orderId,"designer_id":"...","status":orderStatus,"refuse_reason_id":..,
     * "refuse_reason":"..."}; the reason text is user input, so it is quoted.
     */
    @Override
    public void refuseOrder(int orderStatus, String designerId, int orderId, int reasonId, String reason) {
        String url = String.format("%s/hybrid/designer/bid/refuse", HOST);
        // With orderId 12, status 0, reasonId 3 and a null reason, the body ends in
        // "refuse_reason_id":3,"refuse_reason":""}, because null is replaced by an empty string
        // before quoting.
        String json = String.format("{\"id\":%d,\"designer_id\":\"%s\",\"status\":%d,\"refuse_reason_id\":%d,\"refuse_reason\":%s}",
                orderId, designerId, orderStatus, reasonId, JSONObject.quote(reason == null ? "" : reason));
        JsonRequest<DesignerOrder> request = new JsonRequest<>(Request.Method.POST, url, DesignerOrder.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onRefuseOrderFail();
                        }
                    }
                }, new Response.Listener<DesignerOrder>() {
            @Override
            public void onResponse(DesignerOrder response) {
                if (listener == null) {
                    return;
                }
                if (response != null) {
                    listener.onRefuseOrderSuccess(response);
                } else {
                    listener.onRefuseOrderFail();
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
