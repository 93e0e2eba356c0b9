/*
 * Turns a designer's grab-campaign reminder on or off through one endpoint. Both public methods
 * call send, which builds the body, queues a POST, and picks the success callback from the
 * captured flag. Errors, null answers and answers without a status all go to onApiFailed; with no
 * listener, answers are ignored.
 */
package com.selsavex.android.data.api.mine.campaign;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;

/**
 * Sends the reminder switch as {"designer_id":..,"push_open":true|false}.
 */
public class ReminderSettingInteractor implements IReminderSettingInteractor {

    /**
     * Read in the callbacks, so it may be set or cleared after a request is queued.
     */
    private OnOpenOrCloseListener listener;

    @Override
    public void setApiListener(OnOpenOrCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void openPushConfigRequest(String designerId) {
        send(designerId, true);
    }

    @Override
    public void closePushConfigRequest(String designerId) {
        send(designerId, false);
    }

    /**
     * open is final so that the response callback can tell which success method to call.
     */
    private void send(String designerId, final boolean open) {
        String url = String.format("%s/hybrid/designer/grab-campaign/push-config", "http://wap.example/v1.2.4");
        // A boolean in %s prints as true or false; for designerId "42" and open true the body is
        // {"designer_id":"42","push_open":true}.
        String json = String.format("{\"designer_id\":\"%s\",\"push_open\":%s}", designerId, open);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                if (listener == null) {
                    return;
                }
                // A reply with no status is taken as a failure, even when it was parsed.
                if (response == null || response.status == null) {
                    listener.onApiFailed();
                } else if (open) {
                    listener.onOpenSuccess(response);
                } else {
                    listener.onCloseSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
