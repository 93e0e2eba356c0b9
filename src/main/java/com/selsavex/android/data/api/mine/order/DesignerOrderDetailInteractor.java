/*
 * Loads a designer's bid order and changes its status. getOrder and updateOrder both go through
 * send, which queues a request parsing to DesignerOrder, and the update flag picks which listener
 * callbacks receive the answer. Errors and null answers both go through fail. The listener is read
 * at answer time, and when it is null the answer is dropped.
 */
package com.selsavex.android.data.api.mine.order;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.order.DesignerOrder;

/**
 * Order detail requests. Both answer with the order as it now stands.
 */
public class DesignerOrderDetailInteractor implements IDesignerOrderDetailInteractor {

    private static final String HOST = "https://api.example/v1.2.4";

    /**
     * May be null; send and fail both check it before calling back.
     */
    private ApiListener listener;

    @Override
    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getOrder(int orderId, String designerId) {
        // For orderId 7 and designerId "d1" this requests ?id=7&designer_id=d1.
        String url = String.format("%s/hybrid/designer/bid/detail?id=%d&designer_id=%s", HOST, orderId, designerId);
        // A GET with an empty body; false routes its answer to the detail callbacks.
        send(Request.Method.GET, url, "", false);
    }

    /**
     * Body: {"id":orderId,"designer_id":"...","status":targetStatus}.
     */
    @Override
    public void updateOrder(int orderId, String designerId, int targetStatus) {
        String url = String.format("%s/hybrid/designer/bid/update", HOST);
        String json = String.format("{\"id\":%d,\"designer_id\":\"%s\",\"status\":%d}", orderId, designerId, targetStatus);
        send(Request.Method.POST, url, json, true);
    }

    /**
     * update is final so that both callbacks can choose the detail or the update pair of methods.
     */
    private void send(int method, String url, String json, final boolean update) {
        JsonRequest<DesignerOrder> request = new JsonRequest<>(method, url, DesignerOrder.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // fail checks the listener itself, so this path needs no null check.
                        fail(update);
                    }
                }, new Response.Listener<DesignerOrder>() {
            @Override
            public void onResponse(DesignerOrder response) {
                if (listener == null) {
                    return;
                }
                // A null parse result is treated as a failure of the same kind of request.
                if (response == null) {
                    fail(update);
                } else if (update) {
                    listener.onUpdateOrderSuccess(response);
                } else {
                    listener.onOrderDetailSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Shared by the error and null-answer paths so that they report the same failure.
     */
    private void fail(boolean update) {
        if (listener == null) {
            return;
        }
        if (update) {
            listener.onUpdateOrderFail();
        } else {
            listener.onOrderDetailFail();
        }
    }
}
